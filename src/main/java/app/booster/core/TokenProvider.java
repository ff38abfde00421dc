/*
 * Returns a random UUID string kept in a private SharedPreferences file. The first call creates
 * and saves it, and later calls read the same value back.
 */
package app.booster.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** A random install token for ad-SDK events, made once and kept. */
public final class TokenProvider
{
    private static final String FILE_NAME = "event_token";
    private static final String KEY_TOKEN = "token";

    private TokenProvider()
    {
    }

    /**
     * The method is synchronized, so two first calls in this process cannot each create and save a
     * different token.
     */
    public static synchronized String getToken(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null)
        {
            token = UUID.randomUUID().toString();
            // apply writes to disk asynchronously, but the in-memory preferences already hold the
            // token, so the next getString in this process returns it.
            prefs.edit().putString(KEY_TOKEN, token).apply();
        }
        return token;
    }
}
