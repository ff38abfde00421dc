/** Stand-in for the Fun ad SDK's GDT module: the express view of a GDT native ad (a plain FrameLayout). No ad ever fills. */
package com.fun.module.gdt;

import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.NativeUnifiedADData;

public class x extends FrameLayout
{
    public x(Context context)
    {
        super(context);
    }

    /** Binds the ad to the view; no ad fills, so there is nothing to show. */
    public void a(NativeUnifiedADData ad)
    {
    }
}
