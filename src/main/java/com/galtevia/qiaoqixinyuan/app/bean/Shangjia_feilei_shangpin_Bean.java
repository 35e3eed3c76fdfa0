/*
 * Holds one page of a shop's goods for a category. Server fields describe price, stock, activity
 * and set-menu data, and the last three fields are filled in by the client for display.
 */
package com.galtevia.qiaoqixinyuan.app.bean;

import java.util.List;

/**
 * 分类商品列表
 */
public class Shangjia_feilei_shangpin_Bean {
    /**
     * result : 返回信息
     * resultNote : 返回信息描述
     * totalPage : 总页数
     * shangpinlist : [{"goodsid": "商品id","shangpinname": "商品名字","shangpinimage": "商品图片","shgangpintype": "商品类型","shangpinscribe": "商品简介","shangpinprice": "商品现价","shangpindianji": "点击量","huodongid": "活动id","shangpinyuanprice": "商品原价","qianggouprice": "抢购价格","repertory": "库存","stock": "今日剩余库存","isset": "商品规格","proset": "商品属性","pnum": "商品打包数量","tags": "商品特性","coupType": "优惠类型","coupPrice": "优惠价格","basicPrice": "满多少/折扣","porttype": "活动类型","packageprice": "包装费","shopid": "店铺id","tagImgUrl": "标签图片"}]
     */

    public String result;
    public String resultNote;
    public String totalPage;
    /**
     * Use totalPage to decide when to stop requesting further pages of this list.
     */
    public List<Shangpinlist> shangpinlist;

    /**
     * Each value the server sends is a String, including prices and stock, so parse before
     * comparing or summing.
     */
    public class Shangpinlist {
        /**
         * goodsid : 商品id
         * shangpinname : 商品名字
         * shangpinimage : 商品图片
         * shgangpintype : 商品类型 0：活动商品
         * shangpinscribe : 商品简介
         * shangpinprice : 商品现价
         * shangpindianji : 点击量
         * huodongid : 活动id
         * shangpinyuanprice : 商品原价
         * qianggouprice : 抢购价格
         * repertory : 库存
         * stock : 今日剩余库存
         * isset : 1：套餐
         * proset : 套餐内容
         * pnum : 套餐适用人数
         * tags : 商品特性，逗号分隔
         * coupType : 0：满减 1：折扣 2：特价
         * coupPrice : 减多少
         * basicPrice : 满多少/折扣
         * porttype : 0：单件活动 1：多件活动 2：全场活动
         * packageprice : 包装费
         * shopid : 店铺id
         * tagImgUrl : 标签图片
         */

        public String goodsid;
        public String shangpinname;
        public String shangpinimage;
        /**
         * shgangpintype keeps its spelling; "0" marks goods that belong to an activity, linked by
         * huodongid.
         */
        public String shgangpintype;
        public String shangpinscribe;
        public String shangpinprice;
        public String shangpindianji;
        public String huodongid;
        public String shangpinyuanprice;
        public String qianggouprice;
        public String repertory;
        /**
         * stock is today's remaining amount, while repertory is the overall stock.
         */
        public String stock;
        public String isset;
        /**
         * proset holds the set-menu text that ProsetBean is parsed from; it matters when isset is
         * "1".
         */
        public String proset;
        public String pnum;
        public String tags;
        public String coupType;
        public String coupPrice;
        public String basicPrice;
        public String porttype;
        /**
         * The packaging fee is a per-item String, separate from the price.
         */
        public String packageprice;
        public String shopid;
        public String tagImgUrl;
        /**
         * 分类名字（客户端设置）
         */
        public String typename;
        /**
         * 购物车中的数量（客户端设置）
         */
        public String incarnum = "0";
        /**
         * 是否选中（客户端设置）
         */
        public int selected;
    }
}
