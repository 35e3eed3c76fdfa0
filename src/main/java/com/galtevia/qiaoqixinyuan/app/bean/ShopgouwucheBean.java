/*
 * Holds one shop's cart as the server groups it. Each ItemsBean is an activity group with its
 * discount terms and subtotal, and it lists that group's goods. ShopBean gives the shop's freight
 * rule. Everything is Serializable so the cart can go into an Intent for checkout. Apart from a
 * goods line's selected flag, every value is read-only through getters.
 */
package com.galtevia.qiaoqixinyuan.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 店铺购物车（按活动分组）
 */
public class ShopgouwucheBean implements Serializable {
    /**
     * result : 返回信息
     * items : [{"portid": "活动id","porttype": "活动类型","couptype": "优惠类型","basicprice": "满多少/折扣","coupprice": "减多少","sumprice": "小计","lt_cartgoods": [{"goodsid": "商品id","goodsName": "商品名字","goodsNum": "商品数量","goodsPrice": "商品价格","nowPrice": "商品现价","shopId": "店铺id","repertory": "库存","selected": "是否选中","packageprice": "包装费","goodImageUrl": "商品图片"}]}]
     * shop : {"freightRule": 1,"freight": "运费","basis": "免运费金额"}
     */

    private String result;
    private List<ItemsBean> items;
    /**
     * A single shop object, not a list: one freight rule applies to the whole cart.
     */
    private ShopBean shop;

    public String getResult() {
        return result;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    /**
     * May be null if the response has no shop object.
     */
    public ShopBean getShop() {
        return shop;
    }

    /**
     * Freight rule for the shop; freightRule alone is an int, while every other code in these
     * beans is a String.
     */
    public static class ShopBean implements Serializable {
        /**
         * freightRule : 1：收取运费 0：满basis免运费
         * freight : 运费
         * basis : 免运费金额
         */

        private int freightRule;
        private String freight;
        /**
         * basis matters only when freightRule is 0: an order at or above it goes free of freight.
         */
        private String basis;

        public int getFreightRule() {
            return freightRule;
        }

        public String getFreight() {
            return freight;
        }

        public String getBasis() {
            return basis;
        }
    }

    /**
     * One activity group in the cart; its couptype, basicprice and coupprice apply to the goods in
     * lt_cartgoods together.
     */
    public static class ItemsBean implements Serializable {
        /**
         * portid : 活动id
         * porttype : 活动类型
         * couptype : 0：满减 1：折扣 2：特价
         * basicprice : 满多少/折扣
         * coupprice : 减多少
         * sumprice : 小计
         */

        private String portid;
        private String porttype;
        private String couptype;
        private String basicprice;
        private String coupprice;
        /**
         * sumprice is the server's subtotal for this group, passed as a String.
         */
        private String sumprice;
        /**
         * The JSON key lt_cartgoods is matched by this field name.
         */
        private List<LtCartgoodsBean> lt_cartgoods;

        public String getPortid() {
            return portid;
        }

        public String getPorttype() {
            return porttype;
        }

        public String getCouptype() {
            return couptype;
        }

        public String getBasicprice() {
            return basicprice;
        }

        public String getCoupprice() {
            return coupprice;
        }

        public String getSumprice() {
            return sumprice;
        }

        public List<LtCartgoodsBean> getLt_cartgoods() {
            return lt_cartgoods;
        }

        /**
         * One cart line; quantity, prices and stock are all Strings and need parsing before
         * arithmetic.
         */
        public static class LtCartgoodsBean implements Serializable {
            /**
             * goodsid : 商品id
             * goodsName : 商品名字
             * goodsNum : 商品数量
             * goodsPrice : 商品价格
             * nowPrice : 商品现价
             * shopId : 店铺id
             * repertory : 库存
             * selected : 1：选中 0：未选中
             * packageprice : 包装费
             * goodImageUrl : 商品图片
             */

            private String goodsid;
            private String goodsName;
            /**
             * Compare a changed quantity with repertory before submitting it.
             */
            private String goodsNum;
            private String goodsPrice;
            private String nowPrice;
            private String shopId;
            private String repertory;
            /**
             * Uses "1" and "0" as strings rather than a boolean.
             */
            private String selected;
            private String packageprice;
            private String goodImageUrl;

            public String getGoodsid() {
                return goodsid;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public String getGoodsNum() {
                return goodsNum;
            }

            public String getGoodsPrice() {
                return goodsPrice;
            }

            public String getNowPrice() {
                return nowPrice;
            }

            public String getShopId() {
                return shopId;
            }

            public String getRepertory() {
                return repertory;
            }

            /**
             * Returns "1" or "0" as a String; compare with "1".equals(...).
             */
            public String getSelected() {
                return selected;
            }

            /**
             * The only setter in the cart beans: it lets the client toggle a line locally, with
             * "1" or "0" to match the server's values.
             */
            public void setSelected(String selected) {
                this.selected = selected;
            }

            /**
             * The packaging fee is per item, so multiply it by the quantity for a line total.
             */
            public String getPackageprice() {
                return packageprice;
            }

            public String getGoodImageUrl() {
                return goodImageUrl;
            }
        }
    }
}
