/*
 * Same result and note fields as Resout_Bean, plus one extra price string.
 */
package com.galtevia.qiaoqixinyuan.app.bean;

public class Resout_Bean_gouwuche {
    /**
     * result : 200/0
     * resultNote : 返回信息
     */

    public  String result;
    public  String resultNote;
    public  String shangjiaprice;
}
