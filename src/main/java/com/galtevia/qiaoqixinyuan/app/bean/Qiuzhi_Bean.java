package com.galtevia.qiaoqixinyuan.app.bean;

import java.util.List;

/**
 * 求职列表
 */
public class Qiuzhi_Bean {
    /**
     * result : 200/0
     * resultNote : 返回信息
     * totalPage : 总页数
     * jobhuntinglist : [{"istop": 0,"jobhuntingid": 0,"jobhuntingdetail": "金属断卦就看看","jobhuntingimage": "https://qiao.baidu.com/v3/assets/img/computer/reg/editional.png?v=9431f85","jobhuntingitem": "标题","jobhuntingtime": "发布时间","jobhuntingtypeid": "分类id","jobhuntingtype": "分类名字"},{"istop": 0,"jobhuntingid": 0,"jobhuntingdetail": "金属断卦就看看","jobhuntingimage": "https://qiao.baidu.com/v3/assets/img/computer/reg/editional.png?v=9431f85","jobhuntingitem": "标题","jobhuntingtime": "发布时间","jobhuntingtypeid": "分类id","jobhuntingtype": "分类名字"}]
     */

    public String result;
    public String resultNote;
    /**
     * totalPage is a String, so parse it before comparing it with a page index. If nothing sets
     * it, it stays null.
     */
    public String totalPage;
    public List<Jobhuntinglist> jobhuntinglist;

    /**
     * This is a non-static inner class, so every Jobhuntinglist is tied to an enclosing
     * Qiuzhi_Bean.
     */
    public class Jobhuntinglist {
        /**
         * istop : 0
         * jobhuntingid : 0
         * jobhuntingdetail : 金属断卦就看看
         * jobhuntingimage : https://qiao.baidu.com/v3/assets/img/computer/reg/editional.png?v=9431f85
         * jobhuntingitem : 标题
         * jobhuntingtime : 发布时间
         * jobhuntingtypeid : 分类id
         * jobhuntingtype : 分类名字
         */

        public String istop;
        /**
         * The sample shows istop as the number 0, but it is held as a String, so compare it as
         * text such as "0".
         */
        public String jobhuntingid;
        public String jobhuntingdetail;
        public String jobhuntingimage;
        public String jobhuntingitem;
        public String jobhuntingtime;
        public String jobhuntingtypeid;
        public String jobhuntingtype;
    }
}
