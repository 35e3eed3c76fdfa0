/*
 * Holds an activity's detail page: its terms, running state, images and a page of the goods it
 * covers. totalPage supports loading the goods in pages, and each goods row reuses
 * Shangjia_shangpin_search_Bean.Goodslist.
 */
package com.galtevia.qiaoqixinyuan.app.bean;

import java.util.List;

/**
 * 活动详情
 */
public class Huodong_xiangqing_Bean {
    /**
     * result : 返回信息
     * resultNote : 返回信息描述
     * totalPage : 总页数
     * huodongtitle : 活动标题
     * startTime : 开始时间
     * endTime : 结束时间
     * coupType : 0：满减 1：折扣 2：特价
     * coupPrice : 减多少
     * basicPrice : 满多少/折扣
     * huodongdescribe : 活动描述
     * huodongtype : 0：进行中 1：未开始 其他：已结束
     * huodongtime : 剩余天数
     * activitygoodstype : 0：单件商品 1：多件商品 2：全场
     * imagesList : [{"imageUrl": "活动图片"}]
     * goodslist : 活动商品
     */

    public String result;
    public String resultNote;
    public String totalPage;
    public String huodongtitle;
    public String startTime;
    public String endTime;
    /**
     * The code "2" (special price) appears here but not in Home_Bean.Huodongmodel's note.
     */
    public String coupType;
    public String coupPrice;
    public String basicPrice;
    public String huodongdescribe;
    public String huodongtype;
    public String huodongtime;
    public String activitygoodstype;
    public List<ImagesList> imagesList;
    public List<Shangjia_shangpin_search_Bean.Goodslist> goodslist;

    /**
     * This ImagesList carries only an address, unlike Home_Bean.ImagesList, and is a different
     * type.
     */
    public class ImagesList {
        public String imageUrl;
    }
}
