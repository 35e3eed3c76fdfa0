/*
 * Holds one of the user's claimed coupons, joining the coupon's terms to the shop's name and image
 * and the claim's own code and dates. Unlike CouponBean, it is not Serializable.
 */
package com.galtevia.qiaoqixinyuan.app.bean;

import java.util.Date;

/**
 * 我的优惠券（领取记录）
 */
public class CouponlistBean {
    /**
     * id : 领取记录id
     * shopname : 店铺名字
     * code : 券码
     * shopimg : 店铺图片
     * discount : 优惠金额
     * reqcount : 满多少可用
     * validtype : 1：固定日期 其他：领取后有效天数
     * validsdate : 开始日期
     * validdate : 到期日期
     * fdate : 领取日期
     * udate : 使用日期
     * shopid : 店铺id
     * fnote : 使用说明
     */

    public Long id;
    public String shopname;
    public String code;
    public String shopimg;
    public Double discount;
    public Double reqcount;
    public Integer validtype;
    public Date validsdate;
    /**
     * Here the end date is validdate, whereas CouponBean names it validedate.
     */
    public Date validdate;
    public Date fdate;
    public Date udate;
    /**
     * shopid is a String here, while coupon ids are Long.
     */
    public String shopid;
    public String fnote;
}
