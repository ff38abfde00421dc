/*
 * Backs a Kotlin property with one SharedPreferences entry keyed by name, falling back to a
 * non-null default. The runtime type of the default picks how getValue reads, and the runtime type
 * of the written value picks how putValue writes. Long, String, Integer, Boolean and Float use the
 * matching preference type, and anything else is stored as JSON through one shared Gson.
 * Preferences come lazily from PrefsLoader, which needs the static context, so Companion.init must
 * run before any delegate is first used.
 */
package app.booster.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Metadata(bv = {1, 0, 3}, d1 = "", d2 = {"Ljpql/xe;",
        "", "T", "Ljpql/UK0;", "", "name", "value", "Ljpql/wE0;", "j", "(Ljava/lang/String;Ljava/lang/Object;)V",
        "thisRef", "Ljpql/RL0;", "property", "a", "(Ljava/lang/Object;Ljpql/RL0;)Ljava/lang/Object;", "b",
        "(Ljava/lang/Object;Ljpql/RL0;Ljava/lang/Object;)V", "Ljava/lang/String;", "g", "()Ljava/lang/String;",
        "Landroid/content/SharedPreferences;", "kotlin.jvm.PlatformType", "Ljpql/oD0;", "h",
        "()Landroid/content/SharedPreferences;", "prefs", "c", "Ljava/lang/Object;", "f", "()Ljava/lang/Object;",
        "default", "Ljava/lang/reflect/Type;", "d", "Ljava/lang/reflect/Type;", "i", "()Ljava/lang/reflect/Type;",
        "token", "<init>", "(Ljava/lang/String;Ljava/lang/Object;Ljava/lang/reflect/Type;)V",
        "app_geekcleanOnlineVivoRelease"}, k = 1, mv = {1, 4, 2})
public final class PrefDelegate<T> implements ReadWriteProperty<Object, T> {
    @SuppressLint({"StaticFieldLeak"})
    private static Context context;
    @NotNull
    public static final Companion companion = new Companion(null);
    @NotNull
    private static final Gson gson = new Gson();
    @NotNull
    private final String name;
    // Returned when the key is absent or, for JSON types, holds an empty string; its runtime type
    // also decides how the entry is read.
    @NotNull
    private final T defaultValue;
    // Used only when the default is a Map, as the value type of a HashMap with String keys, or a
    // List, as the ArrayList element type.
    @Nullable
    private final Type token;
    // Each delegate resolves its preferences once, on first access, by invoking PrefsLoader.
    private final Lazy lazyPrefs = LazyKt.lazy(PrefsLoader.instance);

    @Metadata(bv = {1, 0, 3}, d1 = "", d2 = {"jpql/xe$a",
            "", "Landroid/content/Context;", "context", "Ljpql/wE0;", "b", "(Landroid/content/Context;)V",
            "Lcom/google/gson/Gson;", "gson", "Lcom/google/gson/Gson;", "a", "()Lcom/google/gson/Gson;",
            "Landroid/content/Context;", "<init>", "()V", "app_geekcleanOnlineVivoRelease"}, k = 1, mv = {1, 4, 2})
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final Gson gson() {
            return PrefDelegate.getGson();
        }

        // Must be called before any delegate is read or written, or PrefsLoader throws.
        public final void init(@NotNull Context context) {
            Intrinsics.checkNotNullParameter(context, StringDecoder.decode(""));
            PrefDelegate.setContext(context);
        }
    }

    public static final Context getContext() {
        return context;
    }

    public static final Gson getGson() {
        return gson;
    }

    public static final void setContext(Context context) {
        PrefDelegate.context = context;
    }

    @NotNull
    public final T getDefault() {
        return this.defaultValue;
    }

    @NotNull
    public final String getName() {
        return this.name;
    }

    @Nullable
    public final Type getToken() {
        return this.token;
    }

    @Override
    @NotNull
    public T getValue(@Nullable Object thisRef, @NotNull KProperty<?> property) {
        Object value;
        Intrinsics.checkNotNullParameter(property, StringDecoder.decode(""));
        SharedPreferences prefs = getPrefs();
        Object def = this.defaultValue;
        // Numeric defaults ask for the same stored type, so a default of 0L reads getLong(name,
        // 0L); an entry stored under another type makes SharedPreferences throw
        // ClassCastException.
        if (def instanceof Long) {
            value = Long.valueOf(prefs.getLong(this.name, ((Number) def).longValue()));
        } else if (def instanceof String) {
            value = prefs.getString(this.name, (String) def);
        } else if (def instanceof Integer) {
            value = Integer.valueOf(prefs.getInt(this.name, ((Number) def).intValue()));
        } else if (def instanceof Boolean) {
            value = Boolean.valueOf(prefs.getBoolean(this.name, ((Boolean) def).booleanValue()));
        } else if (def instanceof Float) {
            value = Float.valueOf(prefs.getFloat(this.name, ((Number) def).floatValue()));
        } else {
            // Other types are stored as JSON; maps and lists use the token as their element type.
            String string = prefs.getString(this.name, "");
            // A missing key yields the empty string, so both absent and empty entries return the
            // default without parsing.
            if (string == null || string.length() == 0) {
                value = this.defaultValue;
            } else {
                Object template = this.defaultValue;
                if (template instanceof Map) {
                    // With an empty map as default and token Integer.class, the text {"a":1}
                    // parses into a HashMap from "a" to 1.
                    value = gson.fromJson(string, TypeToken.getParameterized(HashMap.class, String.class, this.token).getType());
                } else if (template instanceof List) {
                    value = gson.fromJson(string, TypeToken.getParameterized(ArrayList.class, this.token).getType());
                } else {
                    // Any other object is parsed back into the default's own runtime class.
                    value = gson.fromJson(string, template.getClass());
                }
            }
        }
        // A null result, such as Gson parsing the stored JSON text null, makes this check throw,
        // so getValue never returns null.
        Intrinsics.checkNotNullExpressionValue(value, StringDecoder.decode(""));
        if (value == null) {
            throw new NullPointerException(StringDecoder.decode(""));
        }
        return (T) value;
    }

    // Kotlin default-argument constructor: bit 4 of the mask marks the token as omitted, so mask 4
    // gives a null token and mask 0 keeps the one passed.
    public PrefDelegate(String name, Object defaultValue, Type token, int mask, DefaultConstructorMarker marker) {
        this(name, (T) defaultValue, (mask & 4) != 0 ? null : token);
    }

    // The branch follows the value's runtime type, not the default's; apply updates memory at once
    // and writes to disk in the background.
    private final void putValue(String key, T value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        SharedPreferences.Editor updated;
        if (value instanceof Long) {
            updated = editor.putLong(key, ((Number) value).longValue());
        } else if (value instanceof String) {
            updated = editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            updated = editor.putInt(key, ((Number) value).intValue());
        } else if (value instanceof Boolean) {
            updated = editor.putBoolean(key, ((Boolean) value).booleanValue());
        } else if (value instanceof Float) {
            updated = editor.putFloat(key, ((Number) value).floatValue());
        } else {
            updated = editor.putString(key, gson.toJson(value));
        }
        updated.apply();
    }

    @Override
    public void setValue(@Nullable Object thisRef, @NotNull KProperty<?> property, @NotNull T value) {
        Intrinsics.checkNotNullParameter(property, StringDecoder.decode(""));
        Intrinsics.checkNotNullParameter(value, StringDecoder.decode(""));
        // The key is the delegate's name; the property argument is only checked, never used as the
        // key.
        putValue(this.name, value);
    }

    public PrefDelegate(@NotNull String name, @NotNull T defaultValue, @Nullable Type token) {
        Intrinsics.checkNotNullParameter(name, StringDecoder.decode(""));
        Intrinsics.checkNotNullParameter(defaultValue, StringDecoder.decode(""));
        this.name = name;
        this.defaultValue = defaultValue;
        this.token = token;
    }

    private final SharedPreferences getPrefs() {
        return (SharedPreferences) this.lazyPrefs.getValue();
    }
}
