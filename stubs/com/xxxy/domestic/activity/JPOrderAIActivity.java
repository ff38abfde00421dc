/** Stand-in for the scene library's order ad (AI) page: a plain JPOrderBaseActivity. */
package com.xxxy.domestic.activity;

public class JPOrderAIActivity extends JPOrderBaseActivity
{
}
