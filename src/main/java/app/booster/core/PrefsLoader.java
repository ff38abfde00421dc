/*
 * Supplies the SharedPreferences behind each PrefDelegate's lazy value: the shared instance reads
 * the context stored by PrefDelegate.Companion.init and opens a private-mode preferences file from
 * it.
 */
package app.booster.core;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

@Metadata(bv = {1, 0, 3}, d1 = "", d2 = {"",
        "T", "Landroid/content/SharedPreferences;", "kotlin.jvm.PlatformType", "c",
        "()Landroid/content/SharedPreferences;"}, k = 3, mv = {1, 4, 2})
public final class PrefsLoader extends Lambda<SharedPreferences> implements Function0<SharedPreferences> {
    public static final PrefsLoader instance = new PrefsLoader();

    public PrefsLoader() {
        super(0);
    }

    @Override
    public final SharedPreferences invoke() {
        Context context = PrefDelegate.getContext();
        // An unset context raises Kotlin's uninitialized-property exception instead of a plain
        // null dereference.
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(""));
        }
        return context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
    }
}
