package com.galtevia.qiaoqixinyuan.app.bean;

import java.util.List;

/**
 * 购物车（按店铺）
 */
public class GouwucheBean {

    public static class ItemsBean {
        /**
         * shopname : 店铺名字
         * cartsGoods : [{"goodsNum": "商品数量","goodImageUrl": "商品图片"}]
         */

        private String shopname;
        private List<CartsGoodsBean> cartsGoods;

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

            public String getGoodsNum() {
                return goodsNum;
            }

            public String getGoodImageUrl() {
                return goodImageUrl;
            }
        }
    }
}
