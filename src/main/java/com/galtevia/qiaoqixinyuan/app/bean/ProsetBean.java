/*
 * Wraps the list of set-menu lines parsed from a goods item's proset text; each line is a psbean.
 */
package com.galtevia.qiaoqixinyuan.app.bean;

import java.util.List;

/**
 * 套餐内容（由商品的proset解析）
 */
public class ProsetBean {
    /**
     * ps : [{"name": "名字","unit": "份数","price": "价格"}]
     */

    private List<psbean> ps;

    public List<psbean> getPs() {
        return ps;
    }
}
