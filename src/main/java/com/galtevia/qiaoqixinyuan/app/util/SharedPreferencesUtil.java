/*
 * Wraps one private preferences file named by NAME; every read and write reopens it through
 * getPreferences, and each write commits synchronously.
 */
package com.galtevia.qiaoqixinyuan.app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings store (uid, phoneNum, nickName, openId, isLogin, lat, lon). SPUtils writes
 * to the same file.
 */
public class SharedPreferencesUtil {
    /**
     * Package-private so that SPUtils, in the same package, reaches the same file.
     */
    static final String NAME = "config";

    static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns "" for a key that was never written.
     */
    public static String getSharePreStr(Context context, String key) {
        // A key stored as a boolean makes getString throw ClassCastException.
        return getPreferences(context).getString(key, "");
    }

    public static void putSharePre(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).commit();
    }

    public static void putSharePre(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).commit();
    }
}
