// Stand-in for JPush (cn.jpush.android.api), which Maven Central does not serve: one random registration id per install,
// kept in the app's default SharedPreferences, and a count of resumePush calls.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {
    private static final String KEY_REGISTRATION_ID = "jpush_registration_id";
    private static int resumePushCount;

    public static synchronized String getRegistrationID(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        String id = preferences.getString(KEY_REGISTRATION_ID, null);
        if (id == null) {
            // JPush gets this ID from its server once the device registers; here it is made on the
            // device.
            id = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString(KEY_REGISTRATION_ID, id).commit();
        }
        return id;
    }

    public static synchronized void resumePush(Context context) {
        resumePushCount++;
    }

    public static synchronized int getResumePushCount() {
        return resumePushCount;
    }
}
