/*
 * Shows a short toast with the given text, using the context passed in.
 */
package com.galtevia.qiaoqixinyuan.app.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    /**
     * A null message (an exception without one) shows an empty toast; newer platforms refuse a
     * toast without text.
     */
    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg == null ? "" : msg, Toast.LENGTH_SHORT).show();
    }
}
