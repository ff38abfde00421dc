/*
 * Shows an about page with the app's name and its installed version name, built with
 * JPMenuActivity's row helpers.
 */
package com.app.booster.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.app.booster.R;

/** About: the app's name and version. */
public class JPAboutActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        String version;
        try
        {
            // The version is looked up for this app's own package. If the lookup fails, an empty
            // version string is shown.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            version = "";
        }
        // openRows sets up the page with the about title, and addRow adds one row: the app name
        // with the version text from about_version.
        JPMenuActivity.addRow(JPMenuActivity.openRows(this, R.string.about_title), getString(R.string.app_name),
                getString(R.string.about_version, version));
    }
}
