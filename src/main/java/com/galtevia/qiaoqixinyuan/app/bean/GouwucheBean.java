/*
 * Holds the cart summary grouped by shop: one ItemsBean per shop, each with its goods' counts and
 * images. Every value is read-only through getters.
 */
package com.galtevia.qiaoqixinyuan.app.bean;

import java.util.List;

/**
 * 购物车（按店铺）
 */
public class GouwucheBean {
    /**
     * result : 0 成功
     * items : 各店铺的购物车，一店一项
     */

    private String result;
    private List<ItemsBean> items;

    /**
     * Per the field note, "0" means success; compare it as a string.
     */
    public String getResult() {
        return result;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean {
        /**
         * shopid : 店铺id
         * shopname : 店铺名字
         * cartsGoods : [{"goodsNum": "商品数量","goodImageUrl": "商品图片"}]
         */

        private String shopid;
        private String shopname;
        /**
         * Each entry carries only a count and an image; there are no ids or prices.
         */
        private List<CartsGoodsBean> cartsGoods;

        public String getShopid() {
            return shopid;
        }

        public String getShopname() {
            return shopname;
        }

        public List<CartsGoodsBean> getCartsGoods() {
            return cartsGoods;
        }

        public static class CartsGoodsBean {
            /**
             * goodsNum : 商品数量
             * goodImageUrl : 商品图片
             */

            private String goodsNum;
            private String goodImageUrl;

            /**
             * The count is a String, so parse it before doing arithmetic, and expect an exception
             * on a non-numeric value.
             */
            public String getGoodsNum() {
                return goodsNum;
            }

            public String getGoodImageUrl() {
                return goodImageUrl;
            }
        }
    }
}
