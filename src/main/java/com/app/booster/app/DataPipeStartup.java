/*
 * Startup task that installs the default scene rules, then applies remote configuration for the
 * stored nickname, then the stored policy. Both thread flags return false, so create is neither
 * required on the main thread nor waited for there.
 */
package com.app.booster.app;

import android.content.Context;

import app.booster.core.AppSettings;
import app.booster.core.BaseStartup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

    @Nullable
    @Override
    public Void create(@NonNull Context context) {
        SceneConfig.initDefaultRules();
        RemoteConfig.applyConfig(AppSettings.getNickname(), false);
        RemoteConfig.applyStoredPolicy();

        return null;
    }
}
