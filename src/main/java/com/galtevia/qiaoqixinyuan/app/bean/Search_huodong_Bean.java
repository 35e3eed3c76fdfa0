package com.galtevia.qiaoqixinyuan.app.bean;

import java.util.List;

public class Search_huodong_Bean {

    /**
     * result : 请求结果
     * resultNote : 请求结果说明
     * totalPage : 最大页数
     * huodongmodel : [{"modelId": "楼层id","modeltitle": "楼层标题","modelimage": "楼层广告图","modelurl": "楼层广告跳转","modelbackground": "楼层背景"}]
     * goodslist : [{"goodsid": "商品id","goodsname": "商品名字","goodsprice": "商品现价","oldprice": "商品原价","goodsimage": "商品图片","shopname": "店铺名字"}]
     */

    public String result;
    public String resultNote;
    public String totalPage;
    /**
     * Both lists reuse nested types from other beans. Changing Home_Bean.Huodongmodel or
     * Shangjia_shangpin_search_Bean.Goodslist also changes the shape of this response.
     */
    public List<Home_Bean.Huodongmodel> huodongmodel;
    public List<Shangjia_shangpin_search_Bean.Goodslist> goodslist;

}
