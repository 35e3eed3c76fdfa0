// Stand-in for the Umeng share SDK (com.umeng.socialize), which Maven Central does not serve: the platforms the app names,
// with the package of the client app each needs.
package com.umeng.socialize.bean;

/**
 * Umeng's SHARE_MEDIA lists many more platforms, such as SINA.
 */
public enum SHARE_MEDIA {
    QQ("com.tencent.mobileqq"),
    QZONE("com.tencent.mobileqq"),
    WEIXIN("com.tencent.mm"),
    WEIXIN_CIRCLE("com.tencent.mm");

    private final String clientPackage;

    SHARE_MEDIA(String clientPackage) {
        this.clientPackage = clientPackage;
    }

    public String getClientPackage() {
        return clientPackage;
    }
}
