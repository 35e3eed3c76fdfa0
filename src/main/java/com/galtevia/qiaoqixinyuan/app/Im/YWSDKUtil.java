/*
 * Passes the given openId and context to the IM library's login, with nothing else done before or
 * after.
 */
package com.galtevia.qiaoqixinyuan.app.Im;

import android.content.Context;

import com.alibaba.mobileim.IMLogin;

/**
 * Logs the user into the instant-messaging service after login or binding.
 */
public class YWSDKUtil {
    public static void loginYM(String openId, Context context) {
        IMLogin.login(openId, context);
    }
}
