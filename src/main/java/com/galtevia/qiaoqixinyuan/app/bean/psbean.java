/*
 * Holds one line of a set menu parsed from proset: a name, a portion count and a price.
 */
package com.galtevia.qiaoqixinyuan.app.bean;

/**
 * 套餐中的一项
 */
public class psbean {
    /**
     * name : 名字
     * unit : 份数
     * price : 价格（为空时是分组标题）
     */

    private String name;
    private String unit;
    private String price;

    public String getName() {
        return name;
    }

    public String getUnit() {
        return unit;
    }

    /**
     * A line without a price is a group heading, so check it before treating the line as an item.
     */
    public String getPrice() {
        return price;
    }
}
