// Stand-in for Alibaba OpenIM (com.alibaba.mobileim), which Maven Central does not serve: logs a user in to the IM service,
// which here means keeping the last user id.
package com.alibaba.mobileim;

import android.content.Context;

public class IMLogin {
    private static String lastUserId;

    public static synchronized void login(String userId, Context context) {
        lastUserId = userId;
    }

    public static synchronized String getLastUserId() {
        return lastUserId;
    }
}
