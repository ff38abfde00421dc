/** Stand-in for the scene library's ad button of the style-A render view: a TextView that reports its tag on click. */
package com.xxxy.domestic.ui.ab;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.booster.core.StatsReporter;

public class SceneStyleARenderReportButton extends AppCompatTextView
{
    private String reportTag;

    public SceneStyleARenderReportButton(Context context)
    {
        super(context);
    }

    public SceneStyleARenderReportButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setReportTag(String tag)
    {
        reportTag = tag;
    }

    @Override
    public boolean performClick()
    {
        if (reportTag != null)
        {
            StatsReporter.report(reportTag);
        }
        return super.performClick();
    }
}
