/*
 * Holds a shop's header data plus its delivery, payment and freight rules and its coupons, as used
 * to set up an order. It is Serializable, and its coupon list is too, so the whole bean can travel
 * in an Intent.
 */
package com.galtevia.qiaoqixinyuan.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商家信息、配送方式、支付方式
 */
public class Pay_way_Bean implements Serializable {
    /**
     * result : 返回信息
     * resultNote : 返回信息描述
     * shangjianame : 商家名字
     * shangjiaicon : 商家头像
     * shangjiaaddress : 商家地址
     * shangjiaphone : 商家电话
     * yingyeTime : 营业时间
     * shopDesc : 商家公告
     * shangpinway : 0：送货上门 1：到店消费或到店自取 2：两者都有
     * payway : 0：线上付款 1：见面付款 2：两者都有
     * freightid : 0：满额免运费 1：满额起送
     * freightreduction : 免运费/起送金额
     * shangjiaprice : 运费
     * sendRange : 配送范围
     * putongNum : 普通号
     * kehuNum : 客户号
     * list_coupon : 店铺优惠券
     */

    public String result;
    public String resultNote;
    /**
     * shangjiaid is returned but not listed in the field notes above.
     */
    public String shangjiaid;
    public String shangjianame;
    public String shangjiaicon;
    public String shangjiaaddress;
    public String shangjiaphone;
    public String yingyeTime;
    public String shopDesc;
    public String shangpinway;
    public String payway;
    /**
     * Read freightreduction by this code: it is the free-freight threshold for "0" and the minimum
     * order for "1".
     */
    public String freightid;
    public String freightreduction;
    /**
     * shangjiaprice is the freight charge, not a goods price.
     */
    public String shangjiaprice;
    public String sendRange;
    public String putongNum;
    public String kehuNum;
    public List<CouponBean> list_coupon;
}
