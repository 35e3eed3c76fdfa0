/*
 * Holds a static contact map and a flag for local user profiles, plus UserInfo, an IYWContact that
 * gives fixed nick, avatar, user id and app key values to the IM SDK. initProfileCallback returns
 * at once when the flag is false.
 */
package com.galtevia.qiaoqixinyuan.app.Im;

import com.alibaba.mobileim.contact.IYWContact;

import java.util.HashMap;
import java.util.Map;

public class UserProfileSampleHelper {
    private final static String TAG = UserProfileSampleHelper.class.getSimpleName();

    private static Map<String, IYWContact> mUserInfo = new HashMap<>();

    private static boolean enableUseLocalUserProfile = true;

    public static void initProfileCallback() {
        if (!enableUseLocalUserProfile) {
            return;
        }

    }

    /**
     * Returns false for any user id and app key.
     */
    private static boolean isNeedSpecialHandleAccount(String userid, String appkey) {
        return false;
    }

    private static class UserInfo implements IYWContact {
        private String mUserNick;
        private String mAvatarPath;
        private String mUserId;
        private String mAppKey;

        private int mLocalResId;

        public UserInfo(String showName, String avatar, String userId, String appKey) {
            this.mUserNick = showName;
            this.mAvatarPath = avatar;
            this.mUserId = userId;
            this.mAppKey = appKey;
        }

        @Override
        public String getAppKey() {
            return mAppKey;
        }

        @Override
        public String getAvatarPath() {
            // A nonzero local resource id takes priority and is returned as its decimal text, so 5
            // gives "5". When it is 0, the avatar path passed to the constructor is returned.
            return mLocalResId != 0 ? mLocalResId + "" : mAvatarPath;
        }

        @Override
        public String getShowName() {
            return mUserNick;
        }

        @Override
        public String getUserId() {
            return mUserId;
        }

        @Override
        public String toString() {
            // Lists every field, including the local resource id, for logging.
            return "UserInfo{" +
                    "mUserNick='" + mUserNick + '\'' +
                    ", mAvatarPath='" + mAvatarPath + '\'' +
                    ", mUserId='" + mUserId + '\'' +
                    ", mAppKey='" + mAppKey + '\'' +
                    ", mLocalResId=" + mLocalResId +
                    '}';
        }
    }
}
