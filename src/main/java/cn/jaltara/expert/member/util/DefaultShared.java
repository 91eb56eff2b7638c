/*
 * Static helpers write and read typed values in one private preferences file named by SETTING, and
 * can remove one key or clear the whole file. Each call fetches the file again from the given
 * Context, so the class keeps no state and any Context of the same app reaches the same data.
 * Writes go through an editor and commit, which finishes the disk write on the calling thread
 * before returning. Reads return the caller's default when the key is absent.
 */
package cn.jaltara.expert.member.util;

import android.content.Context;
import android.content.SharedPreferences;

public class DefaultShared {

    /**
     * Every helper opens the file by this name; changing it points them all at a new, empty file
     * and earlier values are no longer found.
     */
    public static final String SETTING = "shangyiyi";

    public static void putLongValue(Context context, String key, long value) {
        SharedPreferences.Editor sp = context.getSharedPreferences(SETTING,
                Context.MODE_PRIVATE).edit();
        sp.putLong( key, value);
        // commit blocks until the write is done, so a get right after this call sees the new
        // value.
        sp.commit();
    }

    public static void putIntValue(Context context, String key, int value) {
        SharedPreferences.Editor sp = context.getSharedPreferences(SETTING,
                Context.MODE_PRIVATE).edit();
        sp.putInt(key, value);
        sp.commit();
    }

    public static void putStringValue(Context context, String key,
                                      String value) {
        SharedPreferences.Editor sp = context.getSharedPreferences(SETTING,
                Context.MODE_PRIVATE).edit();
        sp.putString(key, value);
        sp.commit();
    }

    public static void putBooleanValue(Context context, String key,
                                       boolean value) {
        SharedPreferences.Editor sp = context.getSharedPreferences(SETTING,
                Context.MODE_PRIVATE).edit();
        sp.putBoolean(key, value);
        sp.commit();
    }


    public static long getLongValue(Context context, String key, long defValue) {
        SharedPreferences sp = context.getSharedPreferences(SETTING,
                Context.MODE_PRIVATE);
        // A key saved with another type, such as a String read here as long, makes getLong throw
        // ClassCastException instead of returning defValue.
        return sp.getLong(key, defValue);
    }
    public static int getIntValue(Context context, String key, int defValue) {
        SharedPreferences sp = context.getSharedPreferences(SETTING,
                Context.MODE_PRIVATE);
        return sp.getInt(key, defValue);
    }

    public static boolean getBooleanValue(Context context, String key,
                                          boolean defValue) {
        SharedPreferences sp = context.getSharedPreferences(SETTING,
                Context.MODE_PRIVATE);
        return sp.getBoolean(key, defValue);
    }

    public static String getStringValue(Context context, String key,
                                        String defValue) {
        SharedPreferences sp = context.getSharedPreferences(SETTING,
                Context.MODE_PRIVATE);
        // defValue may be null and is returned as given when the key is missing, so callers must
        // handle a null result in that case.
        return sp.getString(key, defValue);
    }


    /**
     * 清除所有数据
     *
     * @param context
     */
    public static void clear(Context context) {
        SharedPreferences.Editor sp = context.getSharedPreferences(SETTING,
                Context.MODE_PRIVATE).edit();
        // clear drops every key in the SETTING file, not only the ones a caller wrote; commit then
        // makes the empty state durable.
        sp.clear();
        sp.commit();
    }

    /**
     * 清除指定数据
     *
     * @param context
     * @param key
     */
    public static void remove(Context context, String key) {
        SharedPreferences.Editor sp = context.getSharedPreferences(SETTING,
                Context.MODE_PRIVATE).edit();
        // Removing a key that does not exist is harmless, and a later read returns its default.
        sp.remove(key);
        sp.commit();
    }
}
