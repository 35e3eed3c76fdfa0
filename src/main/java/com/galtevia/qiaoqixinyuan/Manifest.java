/*
 * Declares the app's custom JPush message permission name as a string constant.
 */
package com.galtevia.qiaoqixinyuan;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.galtevia.qiaoqixinyuan.permission.JPUSH_MESSAGE";
    }
}
