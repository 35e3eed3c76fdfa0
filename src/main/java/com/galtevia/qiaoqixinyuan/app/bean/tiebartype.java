/*
 * One type entry; its numeric fields are boxed Integers, so null until set.
 */
package com.galtevia.qiaoqixinyuan.app.bean;

public class tiebartype {

    public Integer id;
    public String name;  //类型名
    public Integer sort; //排序
    public Integer deleted; //删除
}
