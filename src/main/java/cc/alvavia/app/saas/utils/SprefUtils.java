package cc.alvavia.app.saas.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in the app's SharedPreferences.
 */
public class SprefUtils {

    private static SharedPreferences sp(Context ctx) {
        return ctx.getSharedPreferences("sp_config", Context.MODE_PRIVATE);
    }

    public static void put(Context ctx, String key, String value) {
        sp(ctx).edit().putString(key, value).apply();
    }

    public static String get(Context ctx, String key, String def) {
        return sp(ctx).getString(key, def);
    }
}
