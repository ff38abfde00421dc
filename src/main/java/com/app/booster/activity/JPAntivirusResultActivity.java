/*
 * Shows the antivirus result page with the "safe" title. A second line with the number of risks
 * handled is added only when that count, passed in the intent, is above 0.
 */
package com.app.booster.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.booster.R;

/** Antivirus outcome: the phone is safe, and how many risks were handled on the risk page. */
public class JPAntivirusResultActivity extends AppCompatActivity
{
    /**
     * Intent extra read in onCreate. If it is missing, the count is treated as 0.
     */
    public static final String EXTRA_HANDLED_COUNT = "handled_count";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_list);
        ((TextView) findViewById(R.id.tv_page_title)).setText(R.string.av_result_safe);
        int handled = getIntent().getIntExtra(EXTRA_HANDLED_COUNT, 0);
        // For 0 or a negative count, tv_page_info keeps whatever visibility the layout gives it.
        if (handled > 0)
        {
            TextView infoView = findViewById(R.id.tv_page_info);
            infoView.setText(getString(R.string.av_result_handled, handled));
            infoView.setVisibility(View.VISIBLE);
        }
    }
}
