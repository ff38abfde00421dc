/** Stand-in for the Fun ad SDK's GDT video express view. No ad ever fills. */
package com.fun.ad.sdk.channel.model.gdt;

import android.content.Context;
import android.view.View;

import com.fun.module.gdt.x;

public class GDTNativeUnifiedVideoView extends x
{
    public GDTNativeUnifiedVideoView(Context context)
    {
        super(context);
    }

    public void setVideoOnClickListener(View.OnClickListener listener)
    {
        setOnClickListener(listener);
    }
}
