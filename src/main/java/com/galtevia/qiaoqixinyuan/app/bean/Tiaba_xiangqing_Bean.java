package com.galtevia.qiaoqixinyuan.app.bean;

import java.util.List;

/**
 * 帖子详情
 */
public class Tiaba_xiangqing_Bean {

    /**
     * result : L
     * resultNote : 返回信息
     * tiebadetail : {"tiebatitle": "帖子标题","nickName": "发布人","tiebatime": "发布时间","pinglunnum": "评论次数","dianjiliang": "点击量","tiebatext": "帖子简介","tiebaicon": "发布人头像","doneup": "是否点赞 0否 1是","upcount": "点赞次数","tiebauid": "发布人id"}
     */

    public String result;
    public String resultNote;
    public Tiebadetail tiebadetail;

    public class Tiebadetail {
        /**
         * tiebatitle : 帖子标题
         * nickName : 发布人
         * tiebatime : 发布时间
         * pinglunnum : 评论次数
         * dianjiliang : 点击量
         * tiebatext : 帖子简介
         * tiebaicon : 发布人头像
         * doneup : 是否点赞 0否 1是
         * upcount : 点赞次数
         * tiebauid : 发布人id
         */

        public String tiebatitle;
        public String nickName;
        public String tiebatime;
        public String pinglunnum;
        public String dianjiliang;
        public String tiebatext;
        public String tiebaicon;
        /**
         * doneup is "0" or "1" as text. upcount and pinglunnum are counts held as Strings, so
         * parse them before doing arithmetic.
         */
        public String doneup;
        public String upcount;
        public String tiebauid;
        /**
         * imagesList is not in the sample above. It stays null when unset, so check it before
         * iterating.
         */
        public List<MyImageList> imagesList;

        /**
         * MyImageList is nested two levels deep: each instance belongs to a Tiebadetail, which
         * belongs to a Tiaba_xiangqing_Bean.
         */
        public class MyImageList {
            public String imageUrl;
        }
    }

}
