/*
 * Only scopes Goodslist, the goods row returned by a shop's goods search; the outer class carries
 * no fields of its own. Huodong_xiangqing_Bean reuses Goodslist for an activity's goods.
 */
package com.galtevia.qiaoqixinyuan.app.bean;

/**
 * 商家商品搜索
 */
public class Shangjia_shangpin_search_Bean {

    /**
     * Goodslist is an inner class, so creating one with new needs an enclosing instance of this
     * class.
     */
    public class Goodslist {
        /**
         * goodsid : 商品id
         * goodsimage : 商品图片
         * shangpinname : 商品名字
         * repertory : 库存
         * shangjiascribe : 商品简介
         * qianggouprice : 抢购价格
         * xianprice : 现价
         * yuanprice : 原价
         * isset : 1：套餐
         * proset : 套餐内容
         * tags : 商品特性
         */

        public String goodsid;
        public String goodsimage;
        public String shangpinname;
        public String repertory;
        /**
         * Despite the shangjia prefix, this is the goods' own description.
         */
        public String shangjiascribe;
        public String qianggouprice;
        public String xianprice;
        public String yuanprice;
        public String isset;
        public String proset;
        public String tags;
    }
}
