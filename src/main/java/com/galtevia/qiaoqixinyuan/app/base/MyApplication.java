/*
 * Sets up process-wide state when the app starts: the server url, the saved uid, a start
 * timestamp, the image loader and the IM chat page UI. Static helpers read the uid to report login
 * state and start activities with or without extras. uId is static and is loaded from the
 * preferences only here, so other code must set it at login for isLogined to change.
 */
package com.galtevia.qiaoqixinyuan.app.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.mobileim.aop.CustomUiRegistry;
import com.alibaba.mobileim.aop.Pointcut;
import com.galtevia.qiaoqixinyuan.R;
import com.galtevia.qiaoqixinyuan.app.Im.ChatUiPage;
import com.galtevia.qiaoqixinyuan.app.util.SharedPreferencesUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MyApplication extends Application {
    /** The server address (the url string). */
    public static String url;
    /** The logged-in user's id; set at login, restored from the preferences at start. */
    public static String uId;
    /** Start time of this run of the app, sent with the merchant list pages. */
    public String timespan;

    @Override
    public void onCreate() {
        super.onCreate();
        // Read from resources once, so every caller of the static url sees the same value.
        url = getString(R.string.url);
        uId = SharedPreferencesUtil.getSharePreStr(this, "uid");
        // Taken once per process, so all merchant list pages in one run send the same value, and
        // it changes only on a new process.
        timespan = String.valueOf(System.currentTimeMillis());
        // The image loader must be set up before any adapter calls
        // ImageLoader.getInstance().displayImage.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // Registers ChatUiPage with the IM library as the custom UI for the chatting page.
        CustomUiRegistry.bind(Pointcut.CHATTING_PAGE_UI, ChatUiPage.class);
    }

    public static String getuId() {
        return uId;
    }

    /**
     * Both null and an empty string count as logged out.
     */
    public static boolean isLogined() {
        return !TextUtils.isEmpty(uId);
    }

    public static void openActivity(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    /**
     * The extras are copied into the intent before it starts; the receiving screen reads them with
     * the same keys.
     */
    public static void openActivity(Context context, Class<?> cls, Bundle extras) {
        Intent intent = new Intent(context, cls);
        intent.putExtras(extras);
        context.startActivity(intent);
    }

    public static void openActivityForResult(Activity activity, Class<?> cls, Bundle extras, int requestCode) {
        Intent intent = new Intent(activity, cls);
        intent.putExtras(extras);
        activity.startActivityForResult(intent, requestCode);
    }
}
