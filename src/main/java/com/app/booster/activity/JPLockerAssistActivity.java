/*
 * Shows the lock page for the package named in the LockerService.EXTRA_PACKAGE extra, with that
 * app's label and icon, a code field and a native ad. A right code stores the current time against
 * the package in AppPreferences, asks the running LockerService to hide and finishes this
 * activity. Back sends the user to the home screen and hides the locker in the same way.
 * isRightCode is static and package-visible, so JPLockVerifyActivity checks codes with the same
 * rule and the same messages.
 */
package com.app.booster.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.booster.R;
import com.app.booster.module.locker.LockAppAdView;
import com.app.booster.module.locker.LockerService;
import com.fl.ad.FLAdLoader;

import app.booster.core.AdInfo;
import app.booster.core.AdLoadListener3;
import app.booster.core.AppPreferences;

/** The lock that LockerService shows over a locked app: the right code lets the app through. */
public class JPLockerAssistActivity extends AppCompatActivity
{
    private static final String AD_PLACEMENT = "app_lock";

    /**
     * Read once in onCreate. It then serves as the title fallback and as the key for the unlock
     * time stored by the OK handler.
     */
    private String packageName;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_code_page);
        packageName = getIntent().getStringExtra(LockerService.EXTRA_PACKAGE);
        TextView titleView = findViewById(R.id.tv_lock_title);
        ImageView iconView = findViewById(R.id.iv_lock_icon);
        PackageManager pm = getPackageManager();
        try
        {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            titleView.setText(info.loadLabel(pm));
            iconView.setImageDrawable(info.loadIcon(pm));
            iconView.setVisibility(View.VISIBLE);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // If the package is not found, its raw name becomes the title and the icon keeps
            // whatever visibility the layout gives it.
            titleView.setText(packageName);
        }
        EditText codeView = findViewById(R.id.et_lock_code);
        TextView errorView = findViewById(R.id.tv_lock_error);
        findViewById(R.id.btn_lock_ok).setOnClickListener(v ->
        {
            if (isRightCode(codeView, errorView))
            {
                // The order is: stamp the unlock time, tell the service to hide, then finish this
                // screen.
                AppPreferences.putTimeNow(this, packageName);
                hideLocker();
                finish();
            }
        });
        // getInstance may return null when no service instance exists, hence the guard. Without a
        // service nothing is marked, and the page still works.
        LockerService service = LockerService.getInstance();
        if (service != null)
        {
            service.markShown();
        }
        loadAd();
    }

    /** The lock page's native ad, rendered into a LockAppAdView; the area shows only once an ad has loaded. */
    private void loadAd()
    {
        ViewGroup adLayout = findViewById(R.id.fl_lock_ad);
        FLAdLoader loader = new FLAdLoader.Builder(this).setPlacementId(AD_PLACEMENT).build();
        loader.setListener(new AdLoadListener3()
        {
            @Override
            public void onAdLoaded(AdInfo info)
            {
                super.onAdLoaded(info);
                // The ad container is revealed only from this callback, after the superclass
                // handling has run.
                adLayout.setVisibility(View.VISIBLE);
            }
        });
        // The supplier makes a new LockAppAdView each time the loader asks for one, and that view
        // is rendered inside adLayout.
        loader.show(this, adLayout, () -> new LockAppAdView(this), null);
    }

    @Override
    public void onBackPressed()
    {
        // Leaving the lock goes home, not into the locked app
        startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // The service is told to hide here as well, just as after a right code, so leaving by back
        // and unlocking both hide it.
        hideLocker();
        finish();
    }

    private void hideLocker()
    {
        LockerService service = LockerService.getInstance();
        if (service != null)
        {
            service.hide();
        }
    }

    /** Whether the code typed equals the stored lock code; a wrong or empty one is refused and cleared. */
    static boolean isRightCode(EditText codeView, TextView errorView)
    {
        String code = codeView.getText().toString();
        // The emptiness test comes first, so an empty entry is refused whatever getStringFlag
        // returns.
        if (!TextUtils.isEmpty(code) && code.equals(AppPreferences.getInstance().getStringFlag()))
        {
            return true;
        }
        // Empty and wrong entries get different messages. In both cases the field is cleared for a
        // new try and false is returned.
        errorView.setText(TextUtils.isEmpty(code) ? R.string.lock_code_empty : R.string.lock_code_wrong);
        codeView.setText("");
        return false;
    }
}
