package com.galtevia.qiaoqixinyuan.app.bean;

import java.util.List;

/**
 * 搜索排序
 */
public class Shangpin_paixu_Bean {
    /**
     * result : 返回信息
     * resultNote : 返回错误信息
     * totalPage : 商品页数
     * merchantslist : [{"shangjiaId": "商家id","shangjiaimage": "商家图片","shangjianame": "商家名字","shangjiascribe": "商家介绍","shangjiajuli": "商家距离","xianprice": "商家参考价格","yuanprice": "商家参考原价","biaoqianimage": "标签图片"},{"shangjiaId": "商家id","shangjiaimage": "商家图片","shangjianame": "商家名字","shangjiascribe": "商家介绍","shangjiajuli": "商家距离","xianprice": "商家参考价格","yuanprice": "商家参考原价","biaoqianimage": "标签图片"}]
     */

    public String result;
    public String resultNote;
    /**
     * totalPage is a String, so parse it before comparing it with the current page.
     */
    public String totalPage;
    public List<Merchantslist> merchantslist;

    /**
     * Merchantslist is package-private, so code outside this package cannot name it. It is also a
     * separate type from Shangpin_search_all_Bean.Merchantslist, even though the fields match.
     */
    class Merchantslist {
        /**
         * shangjiaId : 商家id
         * shangjiaimage : 商家图片
         * shangjianame : 商家名字
         * shangjiascribe : 商家介绍
         * shangjiajuli : 商家距离
         * xianprice : 商家参考价格
         * yuanprice : 商家参考原价
         * biaoqianimage : 标签图片
         */

        public String shangjiaId;
        public String shangjiaimage;
        public String shangjianame;
        public String shangjiascribe;
        public String shangjiajuli;
        public String xianprice;
        public String yuanprice;
        public String biaoqianimage;
    }
}
