/*
 * Holds only a result code string and its note, nothing else.
 */
package com.galtevia.qiaoqixinyuan.app.bean;

public class Resout_Bean {
    /**
     * result : 200/0
     * resultNote : 返回信息
     */

    public  String result;
    public  String resultNote;
}
