/** Stand-in for the scene library's flow interstitial page: a plain JPOrderBaseActivity. */
package com.xxxy.domestic.activity;

public class JPFlowInsertActivity extends JPOrderBaseActivity
{
}
