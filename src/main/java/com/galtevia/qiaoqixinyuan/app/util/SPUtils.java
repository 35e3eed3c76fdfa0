/*
 * Stores one value per call and commits it synchronously before returning.
 */
package com.galtevia.qiaoqixinyuan.app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Writes into the same store as SharedPreferencesUtil: booleans as booleans, everything else
 * as strings, so SharedPreferencesUtil.getSharePreStr reads what is put here.
 */
public class SPUtils {
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = SharedPreferencesUtil.getPreferences(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // A value that is neither Boolean nor String, such as an Integer, fails this cast with
            // ClassCastException; null also takes this branch.
            editor.putString(key, (String) value);
        }
        editor.commit();
    }
}
