/*
 * Holds a result, a note and a list of categories, each with its own list of child categories.
 */
package com.galtevia.qiaoqixinyuan.app.bean;

import java.util.List;

/**
 * 所有商品分类
 */
public class Shangpin_all_Bean {
    /**
     * result : 返回信息
     * resultNote : 返回错误信息
     */

    public String result;
    public String resultNote;
    public List<Classificationlist> classificationlist;

    public class Classificationlist {
        /**
         * classificationId : 外卖
         * classificationame : 分类id
         * img : 图标
         */

        public String classificationId;
        public String classificationame;
        public String img;
        /**
         * Boxed Integer, so its default is null rather than 0.
         */
        public Integer pid;
        /**
         * Children use Childclass, which has the same fields but no list, so nesting stops at two
         * levels.
         */
        public List<Childclass> childlist;


    }
    public class Childclass{
        public String img;
        public String classificationId;
        public String classificationame;
        public Integer pid;
    }
}
