/** Stand-in for the olsspace ad SDK's media view of a native ad (a plain FrameLayout). No ad ever fills. */
package com.olsspace;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TTPBMediaView extends FrameLayout
{
    public TTPBMediaView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
