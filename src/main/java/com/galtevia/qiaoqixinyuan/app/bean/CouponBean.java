/*
 * Holds one shop coupon as read from a server response, with its discount, spend threshold,
 * validity rule and claim limits. It is Serializable, so a coupon can be passed in an Intent or
 * Bundle as one object. Lists of it sit inside the shop and merchant beans.
 */
package com.galtevia.qiaoqixinyuan.app.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * 店铺优惠券
 */
public class CouponBean implements Serializable {
    /**
     * id : 优惠券id
     * discount : 优惠金额
     * reqcount : 满多少可用
     * validtype : 1：固定日期 其他：领取后有效天数
     * validsdate : 开始日期
     * validedate : 结束日期
     * validcount : 有效天数
     * perday : 每日限领
     * peruser : 每人限领
     * ucount : 已使用数量
     * fcount : 已领取数量
     * maxcount : 发放总数 0：不限
     * nowfcount : 今日已领取数量
     * fnote : 使用说明
     */

    public Long id;
    /**
     * The numbers are boxed types, so a field the response leaves out stays null; check for null
     * before unboxing, for example before comparing discount with reqcount.
     */
    public Double discount;
    public Double reqcount;
    /**
     * The dates apply only when this is 1; any other value means validcount days from the claim.
     */
    public Integer validtype;
    public Date validsdate;
    public Date validedate;
    public Integer validcount;
    public Integer perday;
    public Integer peruser;
    public Integer ucount;
    public Integer fcount;
    public Integer maxcount;
    public Integer nowfcount;
    public String fnote;
}
