/** Stand-in for the scene library's flow start page: a plain JPOrderBaseActivity. */
package com.xxxy.domestic.activity;

import android.content.Intent;

import app.booster.core.FlowResultActivity;

public class JPFlowStartActivity extends JPOrderBaseActivity
{
    /** The flow goes on to its result page (FlowResultActivity) when this page closes. */
    @Override
    public void finish()
    {
        if (!isFinishing())
        {
            startActivity(new Intent(this, FlowResultActivity.class).putExtras(getIntent()));
        }
        super.finish();
    }
}
