/*
 * Checks the lock code before the locked-app list opens. The OK button reuses
 * JPLockerAssistActivity.isRightCode, so the typed code is compared with the same stored code that
 * the overlay lock uses.
 */
package com.app.booster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.booster.R;

import app.booster.core.HomeFragment;

/** Asks for the lock code before the lock list opens; a wrong code is refused. */
public class JPLockVerifyActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_code_page);
        ((TextView) findViewById(R.id.tv_lock_title)).setText(R.string.lock_verify_title);
        EditText codeView = findViewById(R.id.et_lock_code);
        TextView errorView = findViewById(R.id.tv_lock_error);
        findViewById(R.id.btn_lock_ok).setOnClickListener(v ->
        {
            if (JPLockerAssistActivity.isRightCode(codeView, errorView))
            {
                // The flag is cleared only on a match. A wrong or empty code leaves it set and
                // keeps this screen open, with the error already shown by isRightCode.
                HomeFragment.needsLockVerify.set(false);
                startActivity(new Intent(this, JPLockAppListActivity.class));
                finish();
            }
        });
    }
}
