package com.app.booster.app;

import android.content.Context;

import app.booster.core.AppPrefs2;
import app.booster.core.BaseStartup;
import app.booster.core.NonNullValue;
import app.booster.core.NullableValue;
import app.booster.core.RemoteConfig;
import app.booster.core.SceneConfig;

public class DataPipeStartup extends BaseStartup<Void> {
    @Override
    public boolean callCreateOnMainThread() {
        return false;
    }

    @Override
    public boolean waitOnMainThread() {
        return false;
    }

    @NullableValue
    @Override
    public Void create(@NonNullValue Context context) {
        SceneConfig.initDefaultRules();
        RemoteConfig.applyConfig(AppPrefs2.getNickname(), false);
        RemoteConfig.applyStoredPolicy();

        return null;
    }
}
