/*
 * Wraps a shop's activity list, reusing Home_Bean's activity row type for each entry.
 */
package com.galtevia.qiaoqixinyuan.app.bean;

import java.util.List;

/**
 * 店铺活动
 */
public class Dianpu_huodong_Bean {
    /**
     * result : 返回信息
     * huodongmodel : 活动列表
     */

    public String result;
    public List<Home_Bean.Huodongmodel> huodongmodel;
}
