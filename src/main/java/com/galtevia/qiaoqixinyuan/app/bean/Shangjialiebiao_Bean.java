/*
 * Holds one page of the merchant list, paged by totalPage. Each row's fields match
 * Home_Bean.Shangjiamodel except for that class's client-side selected field.
 */
package com.galtevia.qiaoqixinyuan.app.bean;

import java.util.List;

/**
 * 商家列表
 */
public class Shangjialiebiao_Bean {
    /**
     * result : 返回信息
     * resultNote : 返回信息描述
     * totalPage : 总页数
     * merchantslist : 商家列表
     */

    public String result;
    public String resultNote;
    public String totalPage;
    /**
     * Each entry is one merchant row with its cheapest or featured goods prices and its coupons.
     */
    public List<Merchantslist> merchantslist;

    public class Merchantslist {
        /**
         * shangjiaid : 商家id
         * shangjianame : 商家名字
         * shangjiaicon : 商家头像
         * shangjiajuli : 商家距离
         * shangjiascribe : 商家介绍
         * biaoqianimage : 标签图片
         * shangjiaimage : 商家图片
         * yuanprice : 原价
         * xianprice : 现价
         * qianggouprice : 抢购价
         * huodongtype : 活动类型
         * activityother : 0：满减 1：折扣 其他：特价
         * activityfullreduction : 满减/折扣
         * shangpinname : 商品名字
         * tags : 标签，逗号分隔
         * isset : 1：套餐
         * proset : 套餐内容
         * pnum : 套餐适用人数
         * status : 状态
         * view_count : 浏览量
         * list_coupon : 店铺优惠券
         * shoplat : 纬度
         * shoplon : 经度
         */

        public String shangjiaid;
        public String shangjianame;
        public String shangjiaicon;
        public String shangjiajuli;
        public String shangjiascribe;
        public String biaoqianimage;
        public String shangjiaimage;
        public String yuanprice;
        public String xianprice;
        public String qianggouprice;
        public String huodongtype;
        /**
         * Choose how to read activityfullreduction from this code: an amount for "0", a rate for
         * "1".
         */
        public String activityother;
        public String activityfullreduction;
        public String shangpinname;
        /**
         * Split the tags on commas; null or empty means none.
         */
        public String tags;
        public String isset;
        public String proset;
        public String pnum;
        public String status;
        public String view_count;
        /**
         * Coupons reuse CouponBean, so their numbers are boxed and may be null.
         */
        public List<CouponBean> list_coupon;
        /**
         * Coordinates are Strings and must be parsed before they are used as numbers.
         */
        public String shoplat;
        public String shoplon;
    }
}
