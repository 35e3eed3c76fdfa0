/*
 * Holds the home page data and the row types that other beans reuse. imagesList drives the banner,
 * and each banner's type and imageId decide what a tap opens. Shangjiamodel, Huodongmodel and
 * Tiebamodel are the rows for merchants, activities and posts, and Dianpu_huodong_Bean reuses
 * Huodongmodel. Every row value is a String, so codes must be compared as strings, for example
 * "0".equals(type). The nested classes are inner, not static, so code that creates one with new
 * needs an enclosing Home_Bean instance.
 */
package com.galtevia.qiaoqixinyuan.app.bean;

import java.util.List;

/**
 * 首页
 */
public class Home_Bean {
    /**
     * imagesList : [{"imageUrl": "轮播图","link": "0：可点击","type": "0：商家 1：商品 2：抢购 3：贴吧","imageId": "商家/商品/活动/帖子id","detailId": "商家id"}]
     */

    public List<ImagesList> imagesList;

    /**
     * Read link and type together: type chooses among shop, goods, flash sale or post, and imageId
     * is the id within that kind.
     */
    public class ImagesList {
        /**
         * imageUrl : 轮播图
         * link : 0：可点击
         * type : 0：商家 1：商品 2：抢购 3：贴吧
         * imageId : 商家/商品/活动/帖子id
         * detailId : 商家id
         */

        public String imageUrl;
        public String link;
        public String type;
        public String imageId;
        /**
         * detailId carries the shop id, even when imageId points at goods or an activity.
         */
        public String detailId;
    }

    /**
     * 商家列表的一行
     */
    public class Shangjiamodel {
        /**
         * shangjiaid : 商家id
         * shangjianame : 商家名字
         * shangjiaicon : 商家头像
         * shangjiajuli : 商家距离
         * shangjiascribe : 商家介绍
         * biaoqianimage : 标签图片
         * shangjiaimage : 商家图片
         * yuanprice : 原价
         * xianprice : 现价
         * qianggouprice : 抢购价
         * huodongtype : 活动类型
         * activityother : 0：满减 1：折扣 其他：特价
         * activityfullreduction : 满减/折扣
         * shangpinname : 商品名字
         * tags : 标签，逗号分隔
         * isset : 1：套餐
         * proset : 套餐内容
         * pnum : 套餐适用人数
         * status : 状态
         * view_count : 浏览量
         * list_coupon : 店铺优惠券
         * shoplat : 纬度
         * shoplon : 经度
         */

        public String shangjiaid;
        public String shangjianame;
        public String shangjiaicon;
        /**
         * The distance arrives as a String, so parse it before sorting or comparing.
         */
        public String shangjiajuli;
        public String shangjiascribe;
        public String biaoqianimage;
        public String shangjiaimage;
        public String yuanprice;
        public String xianprice;
        public String qianggouprice;
        public String huodongtype;
        /**
         * Pick the meaning of activityfullreduction by this code: an amount off for "0", a rate
         * for "1".
         */
        public String activityother;
        public String activityfullreduction;
        public String shangpinname;
        /**
         * Split on commas to get the tags; an empty or null value means there are no tags.
         */
        public String tags;
        public String isset;
        public String proset;
        public String pnum;
        public String status;
        public String view_count;
        public List<CouponBean> list_coupon;
        /**
         * Latitude and longitude are Strings and need parsing before any map or distance use.
         */
        public String shoplat;
        public String shoplon;
        /**
         * selected is not among the described response fields; it starts at 0 and the client sets
         * it.
         */
        public int selected;
    }

    /**
     * 活动
     */
    public class Huodongmodel {
        /**
         * shangjiaid : 商家id
         * huodongid : 活动id
         * huodongimage : 活动图片
         * huodongdescribe : 活动描述
         * porttype : 0：单件活动 1：多件活动 2：全场活动
         * tagImg : 标签图片
         * shangjianame : 商家名字
         * huodongtype : 0：进行中 1：未开始 其他：已结束
         * huodongtime : 剩余天数
         * shangjiajuli : 商家距离
         * huodongnum : 人气
         * coupType : 0：满减 其他：折扣
         * basicPrice : 满多少/折扣
         * coupPrice : 减多少
         */

        public String shangjiaid;
        public String huodongid;
        public String huodongimage;
        public String huodongdescribe;
        public String porttype;
        public String tagImg;
        public String shangjianame;
        public String huodongtype;
        /**
         * The days left are meaningful only while huodongtype shows the activity running or not
         * started.
         */
        public String huodongtime;
        public String shangjiajuli;
        public String huodongnum;
        public String coupType;
        public String basicPrice;
        public String coupPrice;
    }

    /**
     * 帖子
     */
    public class Tiebamodel {
        /**
         * tiebaId : 帖子id
         * tiebauserid : 发布人id
         * tiebausername : 发布人
         * tiebatitle : 帖子标题
         * tiebascribe : 帖子简介
         * tiebatime : 发布时间
         * tiebaicon : 发布人头像
         * istop : 0：推荐
         * pinglunltype : 0：已读 1：未读
         * pinglunliang : 评论量
         * dianjiliang : 点击量
         * upcount : 点赞次数
         * doneup : 是否点赞
         * mydataImagesBean : [{"mydataImage": "帖子图片"}]
         */

        public String tiebaId;
        public String tiebauserid;
        public String tiebausername;
        public String tiebatitle;
        public String tiebascribe;
        public String tiebatime;
        public String tiebaicon;
        public String istop;
        public String pinglunltype;
        public String pinglunliang;
        public String dianjiliang;
        public String upcount;
        /**
         * doneup is a String flag, so compare it by value rather than treating it as a boolean.
         */
        public String doneup;
        public List<MydataImagesBean> mydataImagesBean;

        /**
         * Wraps a single image address for the post.
         */
        public class MydataImagesBean {
            public String mydataImage;
        }
    }
}
