/*
 * Shows the extras put on the intent under JPSecurityResultActivity's keys as labelled texts:
 * download and upload with units, start and end times, the result type number, detail info and
 * note. Every row falls back to the none text when its value is missing.
 */
package com.app.booster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.widget.TextView;

import com.app.booster.R;

import app.booster.core.BaseActivity;

/** The network check's details: download and upload, when the check ran, its result and notes. */
public class JPNetworkResultDetailInfoActivity extends BaseActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_result_detail);
        ((TextView) findViewById(R.id.title_text)).setText(R.string.network_detail_title);
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());

        Intent intent = getIntent();
        show(R.id.tv_detail_download, intent.getStringExtra(JPSecurityResultActivity.EXTRA_DOWNLOAD_VALUE),
                intent.getStringExtra(JPSecurityResultActivity.EXTRA_DOWNLOAD_UNIT_VALUE));
        show(R.id.tv_detail_upload, intent.getStringExtra(JPSecurityResultActivity.EXTRA_UPLOAD_VALUE),
                intent.getStringExtra(JPSecurityResultActivity.EXTRA_UPLOAD_UNIT_VALUE));
        show(R.id.tv_detail_start_time, time(intent.getLongExtra(JPSecurityResultActivity.EXTRA_START_TIME, 0L)), null);
        show(R.id.tv_detail_end_time, time(intent.getLongExtra(JPSecurityResultActivity.EXTRA_END_TIME, 0L)), null);
        // The result type is shown as its raw number; a missing extra shows 0, not the none text.
        show(R.id.tv_detail_result_type,
                String.valueOf(intent.getIntExtra(JPSecurityResultActivity.EXTRA_RESULT_TYPE, 0)), null);
        show(R.id.tv_detail_info, intent.getStringExtra(JPSecurityResultActivity.EXTRA_DETAIL_INFO), null);
        show(R.id.tv_detail_note, intent.getStringExtra(JPSecurityResultActivity.EXTRA_DETAIL_NOTE), null);
    }

    /**
     * A zero time, which is also the default for a missing extra, becomes null so show prints the
     * none text; other times are formatted as yyyy-MM-dd HH:mm:ss in the device's time zone.
     */
    private String time(long millis)
    {
        return millis == 0 ? null : DateFormat.format("yyyy-MM-dd HH:mm:ss", millis).toString();
    }

    /**
     * A null or empty value becomes the none string. A unit is appended after a space only when
     * present, even after the none text; e.g. "12.5" with "Mbps" gives "12.5 Mbps".
     */
    private void show(int id, String value, String unit)
    {
        String text = TextUtils.isEmpty(value) ? getString(R.string.network_detail_none) : value;
        ((TextView) findViewById(id)).setText(TextUtils.isEmpty(unit) ? text : text + " " + unit);
    }
}
