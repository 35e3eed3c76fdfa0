// Stand-in for Alibaba OpenIM (com.alibaba.mobileim), which Maven Central does not serve: a contact's profile.
package com.alibaba.mobileim.contact;

public interface IYWContact {
    String getAppKey();

    String getAvatarPath();

    String getShowName();

    String getUserId();
}
