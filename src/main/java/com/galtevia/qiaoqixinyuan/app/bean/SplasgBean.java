/*
 * Holds the splash-screen ad list: each entry is an image plus the page it links to.
 */
package com.galtevia.qiaoqixinyuan.app.bean;

import java.util.List;

/**
 * 启动页广告
 */
public class SplasgBean {
    /**
     * result : 返回信息
     * resultNote : 返回信息描述
     * splashlist : [{"imgUrl": "广告图片","imgwebUrl": "广告链接（不带http://）"}]
     */

    public String result;
    public String resultNote;
    public List<Splashlist> splashlist;

    public class Splashlist {
        public String imgUrl;
        /**
         * The link has no scheme, so add one before opening it.
         */
        public String imgwebUrl;
    }
}
