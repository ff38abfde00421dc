/*
 * A vertical row that inflates dx_preference into itself and keeps its title and summary text
 * views, so setTitle and setSummary only set their text.
 */
package com.app.booster.ui.similar_image;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.booster.R;

/** A preference row: a title and a summary under it. */
public class DxPreference extends LinearLayout
{
    private final TextView titleView;
    private final TextView summaryView;

    public DxPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOrientation(VERTICAL);
        // attachToRoot true places the layout's views inside this LinearLayout, which the
        // findViewById calls below depend on.
        LayoutInflater.from(context).inflate(R.layout.dx_preference, this, true);
        titleView = findViewById(R.id.dx_preference_title);
        summaryView = findViewById(R.id.dx_preference_summary);
    }

    public void setTitle(CharSequence title)
    {
        titleView.setText(title);
    }

    public void setSummary(CharSequence summary)
    {
        summaryView.setText(summary);
    }
}
