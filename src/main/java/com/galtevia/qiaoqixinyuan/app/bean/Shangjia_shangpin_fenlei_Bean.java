package com.galtevia.qiaoqixinyuan.app.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家商品分类
 */
public class Shangjia_shangpin_fenlei_Bean {

    /**
     * result : 返回信息
     * resultNote : 返回信息描述
     * shangjiatimetype : 商家时间设置
     * shopSendMoney : 起送价
     * shangpinfenlei : [{"fenleiId": "楼层id","fenleiname": "楼层名字","shangpinlist": [{"isset": "商品规格","proset": "商品属性","coupPrice": "优惠原价","coupType": "优惠类型","shangpinId": "商品id","shangpinname": "商品名字","tags": "商品特性","repertory": "库存","packageprice": "包装费","shangpinprice": "商品现价","pnum": "商品打包数量","shgangpintype": "商品类型： 1、普通商品 2、活动商品 3、推荐商品","huodongid": "活动id","shopid": "店铺id","qianggouprice": "抢购价格","shangpinyuanprice": "商品原价","shangpinimage": "商品图片","shangpindianji": "点击量","shangpinscribe": "商品简介","porttype": "销售端口，0：之前商品，1：后台商品"},{"isset": "商品规格","proset": "商品属性","coupPrice": "优惠原价","coupType": "优惠类型","shangpinId": "商品id","shangpinname": "商品名字","tags": "商品特性","repertory": "库存","packageprice": "包装费","shangpinprice": "商品现价","pnum": "商品打包数量","shgangpintype": "商品类型： 1、普通商品 2、活动商品 3、推荐商品","huodongid": "活动id","shopid": "店铺id","qianggouprice": "抢购价格","shangpinyuanprice": "商品原价","shangpinimage": "商品图片","shangpindianji": "点击量","shangpinscribe": "商品简介","porttype": "销售端口，0：之前商品，1：后台商品"}]},{"fenleiId": "楼层id","fenleiname": "楼层名字","shangpinlist": [{"isset": "商品规格","proset": "商品属性","coupPrice": "优惠原价","coupType": "优惠类型","shangpinId": "商品id","shangpinname": "商品名字","tags": "商品特性","repertory": "库存","packageprice": "包装费","shangpinprice": "商品现价","pnum": "商品打包数量","shgangpintype": "商品类型： 1、普通商品 2、活动商品 3、推荐商品","huodongid": "活动id","shopid": "店铺id","qianggouprice": "抢购价格","shangpinyuanprice": "商品原价","shangpinimage": "商品图片","shangpindianji": "点击量","shangpinscribe": "商品简介","porttype": "销售端口，0：之前商品，1：后台商品"},{"isset": "商品规格","proset": "商品属性","coupPrice": "优惠原价","coupType": "优惠类型","shangpinId": "商品id","shangpinname": "商品名字","tags": "商品特性","repertory": "库存","packageprice": "包装费","shangpinprice": "商品现价","pnum": "商品打包数量","shgangpintype": "商品类型： 1、普通商品 2、活动商品 3、推荐商品","huodongid": "活动id","shopid": "店铺id","qianggouprice": "抢购价格","shangpinyuanprice": "商品原价","shangpinimage": "商品图片","shangpindianji": "点击量","shangpinscribe": "商品简介","porttype": "销售端口，0：之前商品，1：后台商品"}]}]
     */

    public String result;
    public String resultNote;
    public String shangjiatimetype;
    /**
     * shopSendMoney, like every price in this bean, is a String. Parse it before comparing it with
     * a number.
     */
    public String shopSendMoney;
    /**
     * This is declared as ArrayList rather than List. Callers get ArrayList methods, but any value
     * assigned here must be an ArrayList.
     */
    public ArrayList<Shangpinfenlei>  shangpinfenlei;

    /**
     * These are non-static inner classes. A Shangpinfenlei needs an enclosing bean, and a
     * Shangpinlist needs an enclosing Shangpinfenlei.
     */
    public class Shangpinfenlei  {
        /**
         * fenleiId : 楼层id
         * fenleiname : 楼层名字
         * shangpinlist : [{"isset": "商品规格","proset": "商品属性","coupPrice": "优惠原价","coupType": "优惠类型","shangpinId": "商品id","shangpinname": "商品名字","tags": "商品特性","repertory": "库存","packageprice": "包装费","shangpinprice": "商品现价","pnum": "商品打包数量","shgangpintype": "商品类型： 1、普通商品 2、活动商品 3、推荐商品","huodongid": "活动id","shopid": "店铺id","qianggouprice": "抢购价格","shangpinyuanprice": "商品原价","shangpinimage": "商品图片","shangpindianji": "点击量","shangpinscribe": "商品简介","porttype": "销售端口，0：之前商品，1：后台商品"},{"isset": "商品规格","proset": "商品属性","coupPrice": "优惠原价","coupType": "优惠类型","shangpinId": "商品id","shangpinname": "商品名字","tags": "商品特性","repertory": "库存","packageprice": "包装费","shangpinprice": "商品现价","pnum": "商品打包数量","shgangpintype": "商品类型： 1、普通商品 2、活动商品 3、推荐商品","huodongid": "活动id","shopid": "店铺id","qianggouprice": "抢购价格","shangpinyuanprice": "商品原价","shangpinimage": "商品图片","shangpindianji": "点击量","shangpinscribe": "商品简介","porttype": "销售端口，0：之前商品，1：后台商品"}]
         */

        public String fenleiId;
        public String fenleiname;
        /**
         * Each floor holds its own product list. The sample above shows two floors with two
         * products each.
         */
        public List<Shangpinlist> shangpinlist;

        public class Shangpinlist {
            /**
             * isset : 商品规格
             * proset : 商品属性
             * coupPrice : 优惠原价
             * coupType : 优惠类型
             * shangpinId : 商品id
             * shangpinname : 商品名字
             * tags : 商品特性
             * repertory : 库存
             * packageprice : 包装费
             * shangpinprice : 商品现价
             * pnum : 商品打包数量
             * shgangpintype : 商品类型： 1、普通商品 2、活动商品 3、推荐商品
             * huodongid : 活动id
             * shopid : 店铺id
             * qianggouprice : 抢购价格
             * shangpinyuanprice : 商品原价
             * shangpinimage : 商品图片
             * shangpindianji : 点击量
             * shangpinscribe : 商品简介
             * porttype : 销售端口，0：之前商品，1：后台商品
             */

            public String isset;
            public String proset;
            public String coupPrice;
            public String coupType;
            public String shangpinId;
            public String shangpinname;
            public String tags;
            /**
             * repertory holds stock as text, so parse it before checking a quantity against it.
             */
            public String repertory;
            public String packageprice;
            public String shangpinprice;
            public String pnum;
            /**
             * shgangpintype and porttype carry codes as Strings ("1" to "3", and "0" or "1"), so
             * compare them as text, not as ints.
             */
            public String shgangpintype;
            public String huodongid;
            public String shopid;
            public String qianggouprice;
            public String shangpinyuanprice;
            public String shangpinimage;
            public String shangpindianji;
            public String shangpinscribe;
            public String porttype;
            /**
             * These four keys are not in the sample above. If nothing sets them, they stay null.
             */
            public  String goodsid;
            public  String basicPrice;
            public  String incarnum;
            public  String stock;

        }
    }
}
