/*
 * Startup task that initializes the push, crash-reporting and analytics SDKs in that order. Both
 * thread flags return false, so create is neither pinned to the main thread nor waited for there.
 */
package com.app.booster.app;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.tencent.bugly.Bugly;
import com.tendcloud.tenddata.TCAgent;

import app.booster.core.AppState;
import app.booster.core.BaseStartup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class OtherLibStartup extends BaseStartup<Void> {

    @Override
    public boolean callCreateOnMainThread() {
        return false;
    }

    @Override
    public boolean waitOnMainThread() {
        return false;
    }

    @Nullable
    @Override
    public Void create(@NonNull Context context) {
        JPushInterface.setDebugMode(false);
        JPushInterface.init(context);
        //Bugly异常崩溃上传
        Bugly.init(context, BoostApplication.APP_TOKEN, !AppState.isRelease);
        initAnalyticsSdk(context);
        return null;
    }

    private void initAnalyticsSdk(Context context) {
        //talkingdata
        TCAgent.LOG_ON = false;
        TCAgent.init(context);
        TCAgent.setReportUncaughtExceptions(true);
    }
}
