package app.booster.core;

import android.graphics.Color;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/** Base of the app's full-screen pages. */
public class BaseActivity extends AppCompatActivity
{
    /** Lays the page out under a transparent status bar (pages pad their top with a status-bar-high view). */
    public void initSystemBars()
    {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }
}
