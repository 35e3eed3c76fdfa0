/*
 * Holds a cart response: the result, the cart total and its goods, all as strings. The class and
 * its inner goods class are Serializable, so goods lists can be passed between screens as intent
 * extras.
 */
package com.galtevia.qiaoqixinyuan.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车商品
 */
public class Cargoos_Bean implements Serializable {
    /**
     * result : 返回信息
     * shangjiaprice : 购物车总价
     * cartsGoods : [{"goodsid": "商品id","goodsName": "商品名字","goodsPrice": "商品价格","goodsNum": "商品数量","packageprice": "包装费","goodImageUrl": "商品图片"}]
     */

    public String result;
    public String shangjiaprice;
    public List<CartsGoods> cartsGoods;

    /**
     * A non-static inner class: a serialized CartsGoods also carries its enclosing Cargoos_Bean,
     * which is why the outer class must stay Serializable too.
     */
    public class CartsGoods implements Serializable {
        /**
         * goodsid : 商品id
         * goodsName : 商品名字
         * goodsPrice : 商品价格
         * goodsNum : 商品数量
         * packageprice : 包装费
         * goodImageUrl : 商品图片
         */

        public String goodsid;
        public String goodsName;
        public String goodsPrice;
        public String goodsNum;
        public String packageprice;
        public String goodImageUrl;
    }
}
