package com.galtevia.qiaoqixinyuan.app.bean;

/**
 * 支付方式
 */
public class Zhifu_fangshi_Bean {
    /**
     * result : 200/0
     * resultNote : 返回信息
     * paywayid : 支付方式id
     */

    public String result;
    public String resultNote;
    /**
     * paywayid is a String id, so compare it as text, not as a number.
     */
    public String paywayid;
}
