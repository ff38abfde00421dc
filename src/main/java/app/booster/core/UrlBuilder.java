package app.booster.core;

import android.content.Context;
import android.text.TextUtils;

import com.app.booster.R;

/** Makes the config server's request address from the base address setting (R.string.ads_config_base_url). */
public class UrlBuilder
{
    /** The base address; read from the setting on first use (empty: no server). */
    public static String baseUrl;

    public static String build(Context context, String path)
    {
        if (baseUrl == null)
        {
            baseUrl = context.getString(R.string.ads_config_base_url);
        }
        return TextUtils.isEmpty(baseUrl) ? "" : baseUrl + path;
    }
}
