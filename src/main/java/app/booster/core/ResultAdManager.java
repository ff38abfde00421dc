/*
 * Lazily created singleton that holds the application context and the ResultAdCallback handed over
 * by init. Until init runs, getAppContext and getCallback return null; init also starts
 * CleanModule once both fields are set.
 */
package app.booster.core;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.json.JSONObject;

public class ResultAdManager {

    private static ResultAdManager instance;
    private Context appContext;
    private ResultAdCallback callback;

    private ResultAdManager() {}

    public static ResultAdManager getInstance() {
        // The outer check skips locking once the instance exists; the inner check keeps two racing
        // threads from both creating one.
        if (instance == null) {
            synchronized (ResultAdManager.class) {
                if (instance == null) {
                    instance = new ResultAdManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context, ResultAdCallback callback) {
        // Keeping only the application context stops the long-lived singleton from holding on to
        // an Activity passed in as context.
        this.appContext = context.getApplicationContext();
        // A later init call replaces the callback and context and runs CleanModule.init again.
        this.callback = callback;
        CleanModule.init();
    }

    public Context getAppContext() {
        return appContext;
    }

    public ResultAdCallback getCallback() {
        return callback;
    }

    /**
     * Implemented by the anonymous class in CleanResultAds.register; showAd accepts a null holder
     * and a null click listener.
     */
    public interface ResultAdCallback {
        void onStateChanged(int stateCount);

        ShareText createConfig();

        void onReport(String event, JSONObject map);

        Fragment createResultFragment(boolean isCleanResult, String showPage, String adInfo);

        int getPriority(String adPosition);

        boolean isFeatureEnabled();

        Fragment createCompleteFragment(boolean isCleanResult);

        boolean isResultFragment(Fragment fragment);

        void showAd(@NonNull Activity activity, String adPosition, boolean isCleanResult, ViewGroup adHolderGroup, @Nullable View.OnClickListener adHolderClickListener);

        void loadNativeAd(@NonNull Activity activity, ViewGroup container, String adPosition, String tag);

        void showFullAd(@NonNull Activity activity, String adPosition, boolean isCleanResult);

        void setFeatureFlag(boolean enabled);

        void preloadAd(@NonNull Activity activity, String adPosition, boolean isCleanResult);

        void release();
    }
}
