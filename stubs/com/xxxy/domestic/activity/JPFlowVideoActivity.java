/** Stand-in for the scene library's flow video page: a plain JPOrderBaseActivity. */
package com.xxxy.domestic.activity;

public class JPFlowVideoActivity extends JPOrderBaseActivity
{
}
