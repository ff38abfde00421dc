package app.booster.core;

import android.content.Context;
import android.content.SharedPreferences;

@uD0(bv = {1, 0, 3}, d1 = "", d2 = {"",
        "T", "Landroid/content/SharedPreferences;", "kotlin.jvm.PlatformType", "c",
        "()Landroid/content/SharedPreferences;"}, k = 3, mv = {1, 4, 2})
public final class PrefsLoader extends SJ0<SharedPreferences> implements II0<SharedPreferences> {
    public static final PrefsLoader instance = new PrefsLoader();

    public PrefsLoader() {
        super(0);
    }

    @Override
    public final SharedPreferences invoke() {
        Context context = PrefDelegate.getContext();
        if (context == null) {
            QJ0.S(StringDecoder.decode(""));
        }
        return context.getSharedPreferences(StringDecoder.decode(""), 0);
    }
}
