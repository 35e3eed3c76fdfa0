/*
 * Holds a reason string and an integer error code.
 */
package com.galtevia.qiaoqixinyuan.app.bean;

public class VerificationCodeBean {

    /**
     * reason : ok
     * error_code : 0
     */

    public String reason;
    public int error_code;

    /**
     * Separate inner type holding a sid plus integer fee and count.
     */
    public class resultBean {
        public String sid;
        public int fee;
        public int count;
    }
}
