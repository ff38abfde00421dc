/*
 * Reads and writes one country code in a private SharedPreferences file; when no code is stored,
 * the default locale's country is returned.
 */
package app.booster.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

public class CountryPrefs {
  public static final String PREFS_FILE_NAME = StringDecoder.decode("");
  public static final String KEY_COUNTRY     = StringDecoder.decode("");

  public static String getCountry(Context context) {
    return getPrefs(context).getString(KEY_COUNTRY, Locale.getDefault().getCountry()); // Locale.getDefault().getCountry()获取ISO3166-1-alpha2标准的一个国家码
  }

  /**
   * Set on the first call and reused for every later context, without locking.
   */
  private static SharedPreferences prefs = null;

  private static SharedPreferences getPrefs(Context context) {
    if (prefs==null) {
      prefs = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
    }
    return prefs;
  }

  public static void setCountry(Context context, String country) {
    // apply writes to disk asynchronously, but later reads in this process see the new value at
    // once.
    getPrefs(context).edit().putString(KEY_COUNTRY, country).apply();
  }
}
