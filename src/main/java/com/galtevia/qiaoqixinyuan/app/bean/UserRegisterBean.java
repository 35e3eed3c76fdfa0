/*
 * Same shape as UserLoginBean, but its UserInfo carries an addressId instead of useridentity.
 */
package com.galtevia.qiaoqixinyuan.app.bean;

public class UserRegisterBean {

    public String result;
    public String resultNote;
    public UserInfo userInfo;

    public class UserInfo{
        public String phoneNum;
        public String nickName;
        public String openId;
        public String uid;
        public String addressId;
    }
}
