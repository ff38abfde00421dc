/*
 * Asks for the lock code twice. On a non-empty match it stores the code, sets HomeFragment's
 * needsLockVerify to false, starts AppLockWatcher and opens the app list, closing itself. On an
 * empty code or a mismatch it only shows an error and stays on the page.
 */
package com.app.booster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.booster.R;
import com.app.booster.module.locker.AppLockWatcher;

import app.booster.core.AppPreferences;
import app.booster.core.HomeFragment;

/** App-lock set-up: the user sets the lock code, then picks the apps to lock. */
public class JPLockSplashActivity extends AppCompatActivity
{
    private EditText codeView;
    private EditText confirmView;
    private TextView errorView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_code_page);
        ((TextView) findViewById(R.id.tv_lock_title)).setText(R.string.lock_setup_title);
        codeView = findViewById(R.id.et_lock_code);
        confirmView = findViewById(R.id.et_lock_code_confirm);
        // The confirm field is made visible, because setCode compares both entries.
        confirmView.setVisibility(View.VISIBLE);
        errorView = findViewById(R.id.tv_lock_error);
        findViewById(R.id.btn_lock_ok).setOnClickListener(v -> setCode());
    }

    private void setCode()
    {
        String code = codeView.getText().toString();
        // An empty code is rejected before the comparison, so two empty fields never count as a
        // match.
        if (TextUtils.isEmpty(code))
        {
            errorView.setText(R.string.lock_code_empty);
        }
        else if (!code.equals(confirmView.getText().toString()))
        {
            errorView.setText(R.string.lock_code_mismatch);
        }
        else
        {
            AppPreferences.getInstance().setStringFlag(code);
            HomeFragment.needsLockVerify.set(false);
            AppLockWatcher.start(this);
            startActivity(new Intent(this, JPLockAppListActivity.class));
            // finish takes this page off the back stack, so pressing back from the app list does
            // not return to set-up.
            finish();
        }
    }
}
