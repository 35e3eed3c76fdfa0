/*
 * Result and note, plus a nested UserInfo holding phone number, nickname, ids and an identity
 * field.
 */
package com.galtevia.qiaoqixinyuan.app.bean;

public class UserLoginBean {
    /**
     * result : 200/0
     * resultNote : 返回信息
     */
    public String result;
    public String resultNote;
    public UserInfo userInfo;

    public class UserInfo {
        public String phoneNum;
        public String nickName;
        public String uid;
        public String useridentity;
        public String openId;
    }
}
