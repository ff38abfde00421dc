/** The scene library's memory-too-much page: the app's speed-up page (SpeedUpActivity). */
package com.xxxy.domestic.activity;

import app.booster.core.SpeedUpActivity;

public class JPOrderMTMActivity extends SpeedUpActivity
{
}
