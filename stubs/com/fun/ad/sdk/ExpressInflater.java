/** Stand-in for the Fun ad SDK (com.fun.ad.sdk): the inflater of an SDK-rendered (express) native ad. No ad ever fills. */
package com.fun.ad.sdk;

import android.view.View;

public interface ExpressInflater
{
    View getExpressView();

    void inflate();
}
