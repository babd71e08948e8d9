/*
 * Thin static wrappers for reading and writing ints, strings and booleans in one private
 * SharedPreferences file named by AppConstant.SP_FILE_NAME. Every call looks the file up again
 * through getSp, so any Context of the app works and all callers share one store.
 */
package net.seldeno.reader.utils;

import android.content.Context;
import android.content.SharedPreferences;

import net.seldeno.reader.config.AppConstant;

/**
 * SharedPreferences工具类，文件名为AppConstant.SP_FILE_NAME
 */
public class SpUtil {

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(AppConstant.SP_FILE_NAME, Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int defValue) {
        return getSp(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        // apply updates memory at once and writes to disk in the background. A following get sees
        // the new value, but a crash right after can lose the write.
        getSp(context).edit().putInt(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        // Reading a key that was stored with another type makes SharedPreferences throw
        // ClassCastException.
        return getSp(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).apply();
    }

    public static void remove(Context context, String key) {
        getSp(context).edit().remove(key).apply();
    }
}
