package com.galtevia.qiaoqixinyuan.app.bean;

import java.util.List;

/**
 * 搜索排序
 */
public class Shangpin_search_all_Bean {
    /**
     * result : 返回结果
     * resultNote : 返回结果说明
     * totalPage : 总页数
     * merchantslist : [{"shangjiaId": "商家id","shangjiaimage": "商家头像","shangjianame": "商家名称","shangjiascribe": "商家简介","shangjiajuli": "距离","xianprice": "现价","yuanprice": "原价","biaoqianimage": "标签背景颜色"},{"shangjiaId": "商家id","shangjiaimage": "商家头像","shangjianame": "商家名称","shangjiascribe": "商家简介","shangjiajuli": "距离","xianprice": "现价","yuanprice": "原价","biaoqianimage": "标签背景颜色"}]
     */

    public String result;
    public String resultNote;
    public String totalPage;
    public List<Merchantslist> merchantslist;


    /**
     * Merchantslist is package-private and has the same fields as
     * Shangpin_paixu_Bean.Merchantslist, yet it is a separate type. Instances of one cannot go
     * into the other's list.
     */
    class Merchantslist {
        /**
         * shangjiaId : 商家id
         * shangjiaimage : 商家头像
         * shangjianame : 商家名称
         * shangjiascribe : 商家简介
         * shangjiajuli : 距离
         * xianprice : 现价
         * yuanprice : 原价
         * biaoqianimage : 标签背景颜色
         */

        public String shangjiaId;
        public String shangjiaimage;
        public String shangjianame;
        public String shangjiascribe;
        public String shangjiajuli;
        public String xianprice;
        public String yuanprice;
        /**
         * The sample above labels biaoqianimage as a tag background colour, whereas
         * Shangpin_paixu_Bean labels it a tag image.
         */
        public String biaoqianimage;
    }

}
