/*
 * Shows the confirm-order goods list in a RecyclerView built from one mixed list of plain Objects:
 * activity header rows, goods rows and total rows. getItemViewType maps each object's runtime
 * class to type 1, 2 or 3, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * fills it in. A goods row depends on list order. It searches backward for the nearest header
 * above it to choose its displayed price, and it looks at the next item to decide which dashed
 * lines to draw. The adapter reads the list and shop id given to the constructor and never changes
 * the list itself.
 */
package com.galtevia.qiaoqixinyuan.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevia.qiaoqixinyuan.R;
import com.galtevia.qiaoqixinyuan.app.activity.QiangGouDetailsActivity;
import com.galtevia.qiaoqixinyuan.app.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 确认订单页商品列表
 */
public class Adapter_confirmorder extends RecyclerView.Adapter {
    private Context context;
    /**
     * Each element is expected to be a huodonginfo, cargood or heji. The constructor replaces this
     * initial empty list with the caller's list.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * Shop id sent to the activity-details screen when a header's link is tapped.
     */
    private String shopid;

    /**
     * Keeps the caller's list by reference, so changes the caller makes to it appear here once the
     * RecyclerView is notified.
     */
    public Adapter_confirmorder(Context context, List<Object> items, String shopid) {
        this.context = context;
        this.items = items;
        this.shopid = shopid;
    }

    @Override
    public int getItemViewType(int position) {
        // Starts at 2, so an object of any other class is treated as a goods row.
        int type = 2;
        if (items.get(position) instanceof huodonginfo) {
            type = 1;
        } else if (items.get(position) instanceof cargood) {
            type = 2;
        } else if (items.get(position) instanceof heji) {
            type = 3;
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // Only the three types returned by getItemViewType are inflated here.
        RecyclerView.ViewHolder holder = null;
        Log.e("viewtype", viewType + "");
        if (viewType == 1) {
            v = LayoutInflater.from(context).inflate(R.layout.shopgouwuche_huodong,
                    parent, false);
            holder = new vh_huodong(v);
        } else if (viewType == 2) {
            v = LayoutInflater.from(context).inflate(R.layout.shopgouwuche_cargood,
                    parent, false);
            holder = new vh_cargood(v);
        } else if (viewType == 3) {
            v = LayoutInflater.from(context).inflate(R.layout.shopgouwuche_heji,
                    parent, false);
            holder = new vh_heji(v);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof vh_huodong) {
            final huodonginfo item = (huodonginfo) items.get(position);
            ((vh_huodong) holder).tv_desc.setVisibility(View.GONE);
            // A header without portid marks goods that are outside any activity, so its whole bar,
            // including the parent of tv7, is hidden.
            if (item.getPortid() != null) {
                ((LinearLayout) ((vh_huodong) holder).tv7.getParent()).setVisibility(View.VISIBLE);
                ((vh_huodong) holder).tv6.setVisibility(View.VISIBLE);
                // couptype "0" shows a 满X减Y rule with a progress line, "1" shows basicprice
                // followed by 折, and null or "2" falls to the else branch, which shows the 特价
                // label.
                if ((item.getCouptype() != null) && (!item.getCouptype().equals("2"))) {
                    if (item.getCouptype().equals("0")) {
                        ((vh_huodong) holder).tv6.setText("满" + item.getBasicprice() + "减" + item.getCoupprice());
                        ((vh_huodong) holder).tv_desc.setVisibility(View.VISIBLE);
                        // Compares the pre-discount total with the threshold, so both strings must
                        // parse as numbers. With basicprice 50: sumprice_old 60 shows 已减 and
                        // coupprice, while 35.5 goes to the else branch.
                        if (Double.parseDouble(item.getSumprice_old()) >= Double.parseDouble(item.getBasicprice())) {
                            ((vh_huodong) holder).tv7.setVisibility(View.INVISIBLE);
                            ((vh_huodong) holder).tv_desc.setText("已减" + item.getCoupprice() + "元");
                        } else {
                            ((vh_huodong) holder).tv7.setVisibility(View.INVISIBLE);
                            // Uses BigDecimal subtraction to avoid binary rounding: 50 − 35.5 =
                            // 14.5, shown as 差14.50元可减… after setScale(2, HALF_UP).
                            BigDecimal cha = new BigDecimal(item.getBasicprice()).subtract(new BigDecimal(item.getSumprice_old()));
                            ((vh_huodong) holder).tv_desc.setText("差" + cha.setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "元可减" + item.getCoupprice() + "元");
                        }
                    } else if (item.getCouptype().equals("1")) {
                        ((vh_huodong) holder).tv6.setText(item.getBasicprice() + "折");
                        ((vh_huodong) holder).tv7.setVisibility(View.INVISIBLE);
                    }

                } else {
                    ((vh_huodong) holder).tv6.setText("特价");
                    ((vh_huodong) holder).tv7.setVisibility(View.INVISIBLE);
                }
                ((vh_huodong) holder).tv7.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // item is the header captured at the last bind. Every rebind of a header
                        // with a portid sets a new listener, so a recycled view opens the activity
                        // it now shows.
                        Intent intent = new Intent(context, QiangGouDetailsActivity.class);
                        intent.putExtra("shangjiaid", shopid);
                        intent.putExtra("huodongid", item.getPortid());
                        context.startActivity(intent);
                    }
                });
            } else {
                ((vh_huodong) holder).tv6.setVisibility(View.GONE);
                ((vh_huodong) holder).tv7.setVisibility(View.GONE);
                ((LinearLayout) ((vh_huodong) holder).tv7.getParent()).setVisibility(View.GONE);
            }

        } else if (holder instanceof vh_cargood) {
            // Image paths that do not start with http are treated as relative to the R.string.host
            // value. For example, "img/a.jpg" loads from host + "/img/a.jpg".
            final cargood item = (cargood) items.get(position);
            if (item.getGoodImageUrl() != null) {
                if (item.getGoodImageUrl().startsWith("http")) {
                    ImageLoader.getInstance().displayImage(item.getGoodImageUrl(), ((vh_cargood) holder).iv5, ImageLoaderUtil.DIO());
                } else {
                    ImageLoader.getInstance().displayImage(context.getResources().getString(R.string.host) + "/" + item.getGoodImageUrl(), ((vh_cargood) holder).iv5, ImageLoaderUtil.DIO());
                }
            } else {
                // A null URL still goes through displayImage, which leaves the empty-URI handling
                // to the options returned by ImageLoaderUtil.DIO().
                ImageLoader.getInstance().displayImage(null, ((vh_cargood) holder).iv5, ImageLoaderUtil.DIO());
            }
            ((vh_cargood) holder).tv13.setText(item.getGoodsName());
            ((vh_cargood) holder).tv12.setText("￥" + item.getGoodsPrice());
            ((vh_cargood) holder).tv_num.setText("数量:" + item.getGoodsNum());
            // selected must not be null. "1" shows the checked box and any other value shows the
            // unchecked one.
            if (item.getSelected().equals("1")) {
                ((vh_cargood) holder).iv_radio.setImageDrawable(context.getDrawable(R.drawable.radiobox_selected));
            } else {
                ((vh_cargood) holder).iv_radio.setImageDrawable(context.getDrawable(R.drawable.radiobox_unselected));
            }
            ((vh_cargood) holder).tv_packageprice.setVisibility(View.GONE);
            // The package-fee line is hidden first because holders are reused, and it is shown
            // again only for a non-empty fee above zero. For example, "0.00" stays hidden and "2"
            // shows 需送货，包装费2元.
            if (item.packageprice != null && !item.packageprice.equals("")) {
                BigDecimal pprice = new BigDecimal(item.packageprice);
                if (pprice.doubleValue() > 0) {
                    ((vh_cargood) holder).tv_packageprice.setVisibility(View.VISIBLE);
                    ((vh_cargood) holder).tv_packageprice.setText("需送货，包装费" + item.packageprice + "元");
                }
            }


            //从当前位置向前查找，找到这个商品所属的活动。
            huodonginfo huodongitem = null;
            // The scan starts at this goods row and moves up. Setting i to -1 ends the loop at the
            // first header found, which is the nearest one. The list must therefore have a header
            // above every goods row.
            for (int i = position; i >= 0; i--) {
                if (items.get(i) instanceof huodonginfo) {
                    huodongitem = (huodonginfo) items.get(i);
                    i = -1;
                }
            }
            //如果不在活动里，隐藏虚线，价格不变化
            if (TextUtils.isEmpty(huodongitem.getPortid())) {
                ((vh_cargood) holder).ll_xuxian1.setVisibility(View.INVISIBLE);
                ((vh_cargood) holder).ll_xuxian2.setVisibility(View.INVISIBLE);
            } else {
                //判断是否有特价和折扣，改变对应价格
                if (!TextUtils.isEmpty(huodongitem.getCouptype()) && huodongitem.getCouptype().equals("1")) {
                    // The discounted price is computed from the list price goodsPrice, not
                    // nowPrice, and then rounded half-up to two places.
                    BigDecimal nowprice = new BigDecimal(item.getGoodsPrice());
                    // basicprice, less any point, is read as the digits after "0.". "8" gives
                    // 0.8, so 25.00 shows 20.00. "85" and "8.5" give 0.85.
                    nowprice = nowprice.multiply(new BigDecimal("0." + huodongitem.getBasicprice().replace(".", "")));
                    ((vh_cargood) holder).tv12.setText("￥" + nowprice.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                }
                // An empty couptype or "2" (special price) shows the nowPrice supplied with the
                // item. couptype "0" leaves the list price shown as set earlier, because its
                // saving is applied to the total.
                if (TextUtils.isEmpty(huodongitem.getCouptype()) || huodongitem.getCouptype().equals("2")) {
                    ((vh_cargood) holder).tv12.setText("￥" + item.getNowPrice());
                }

                //判断隐藏虚线
                //如果是最后一个元素，只显示1号虚线。其他的按规则走
                if (position < getItemCount() - 1) {
                    //判断下一个元素是否是商品。如果是：1号显示，2号显示；否：1号显示，2号隐藏
                    if (items.get(position + 1) instanceof cargood) {
                        // Inside an activity, dash 1 always shows, and dash 2 shows only when the
                        // next row is also a goods row. For the list header, A, B, total: A shows
                        // both dashes and B shows dash 1 only, so the line joins A to B.
                        Log.e("虚线", item.getGoodsName() + ":下一个是商品");
                        ((vh_cargood) holder).ll_xuxian1.setVisibility(View.VISIBLE);
                        ((vh_cargood) holder).ll_xuxian2.setVisibility(View.VISIBLE);
                    } else {
                        Log.e("虚线", item.getGoodsName() + ":下一个不是商品");
                        ((vh_cargood) holder).ll_xuxian1.setVisibility(View.VISIBLE);
                        ((vh_cargood) holder).ll_xuxian2.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // The last row has no next item to inspect, so it is drawn like a goods row
                    // followed by a non-goods row.
                    Log.e("虚线", item.getGoodsName() + ":是最后一个元素");
                    ((vh_cargood) holder).ll_xuxian1.setVisibility(View.VISIBLE);
                    ((vh_cargood) holder).ll_xuxian2.setVisibility(View.INVISIBLE);
                }
            }


            ((vh_cargood) holder).tv_add.setVisibility(View.GONE);
            ((vh_cargood) holder).tv_substract.setVisibility(View.GONE);
        } else if (holder instanceof vh_heji) {
            // The total string is shown as stored, with no formatting.
            heji item = (heji) items.get(position);
            ((vh_heji) holder).tv10.setText(item.getSumprice());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Header row views: tv6 holds the rule label, tv7 the details link and tv_desc the savings
     * line.
     */
    public class vh_huodong extends RecyclerView.ViewHolder {
        private TextView tv6;
        private TextView tv7;
        private TextView tv_desc;//描述：如减多少元

        public vh_huodong(View itemView) {
            super(itemView);
            tv6 = (TextView) itemView.findViewById(R.id.textView6);
            tv7 = (TextView) itemView.findViewById(R.id.textView7);
            tv_desc= (TextView) itemView.findViewById(R.id.tv_desc);
        }
    }

    /**
     * Goods row data, all held as strings. goodsPrice and packageprice are read with BigDecimal,
     * so when present they must be decimal strings.
     */
    public class cargood {
        private String goodsName;
        private String goodsNum;
        private String goodsPrice;
        private String goodsid;
        private String nowPrice;
        private String shopId;
        private String repertory;//库存
        private String selected;//商品是否被选中，值为1被选中，其他未选中
        private String packageprice;//包装费

        public String getPackageprice() {
            return packageprice;
        }

        public void setPackageprice(String packageprice) {
            this.packageprice = packageprice;
        }

        public String getSelected() {
            return selected;
        }

        public void setSelected(String selected) {
            this.selected = selected;
        }

        public String getRepertory() {
            return repertory;
        }

        public void setRepertory(String repertory) {
            this.repertory = repertory;
        }

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public String getNowPrice() {
            return nowPrice;
        }

        public void setNowPrice(String nowPrice) {
            this.nowPrice = nowPrice;
        }

        public String getGoodsid() {
            return goodsid;
        }

        public void setGoodsid(String goodsid) {
            this.goodsid = goodsid;
        }

        /**
         * Either an absolute http(s) URL or a path relative to the host string.
         */
        private String goodImageUrl;

        public String getGoodsPrice() {
            return goodsPrice;
        }

        public void setGoodsPrice(String goodsPrice) {
            this.goodsPrice = goodsPrice;
        }

        public String getGoodsNum() {
            return goodsNum;
        }

        public void setGoodsNum(String goodsNum) {
            this.goodsNum = goodsNum;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getGoodImageUrl() {
            return goodImageUrl;
        }

        public void setGoodImageUrl(String goodImageUrl) {
            this.goodImageUrl = goodImageUrl;
        }
    }

    /**
     * Total row data. Its sumprice is copied straight into the row's text.
     */
    public class heji {
        private String sumprice;

        public String getSumprice() {
            return sumprice;
        }

        public void setSumprice(String sumprice) {
            this.sumprice = sumprice;
        }
    }

    /**
     * Activity header data. An empty portid means the goods below it belong to no activity.
     */
    public class huodonginfo {
        private String couptype;
        private String portid;
        private String porttype;
        /**
         * The threshold amount when couptype is "0", or the discount digits when couptype is "1".
         */
        private String basicprice;
        /**
         * The amount taken off once sumprice_old reaches basicprice.
         */
        private String coupprice;
        private String sumprice_old;//原折前的总价

        public String getSumprice_old() {
            return sumprice_old;
        }

        public void setSumprice_old(String sumprice_old) {
            this.sumprice_old = sumprice_old;
        }

        private String sumprice;//折后总价

        public String getSumprice() {
            return sumprice;
        }

        public void setSumprice(String sumprice) {
            this.sumprice = sumprice;
        }

        public String getCouptype() {
            return couptype;
        }

        public void setCouptype(String couptype) {
            this.couptype = couptype;
        }

        public String getPortid() {
            return portid;
        }

        public void setPortid(String portid) {
            this.portid = portid;
        }

        public String getPorttype() {
            return porttype;
        }

        public void setPorttype(String porttype) {
            this.porttype = porttype;
        }

        public String getBasicprice() {
            return basicprice;
        }

        public void setBasicprice(String basicprice) {
            this.basicprice = basicprice;
        }

        public String getCoupprice() {
            return coupprice;
        }

        public void setCoupprice(String coupprice) {
            this.coupprice = coupprice;
        }
    }

    /**
     * Goods row views. ll_xuxian1 and ll_xuxian2 are the dashed-line containers that visually link
     * goods in the same activity.
     */
    public class vh_cargood extends RecyclerView.ViewHolder {
        private ImageView iv5;
        private TextView tv13;
        private TextView tv12;
        private ImageView tv_add;
        private ImageView tv_substract;
        private TextView tv_num;
        private ImageView iv_radio;
        private LinearLayout ll_xuxian1, ll_xuxian2;
        private TextView tv_packageprice;

        public vh_cargood(View itemView) {
            super(itemView);
            iv5 = (ImageView) itemView.findViewById(R.id.imageView5);
            tv13 = (TextView) itemView.findViewById(R.id.textView13);
            tv12 = (TextView) itemView.findViewById(R.id.textView12);
            tv_add = (ImageView) itemView.findViewById(R.id.tv_add);
            tv_substract = (ImageView) itemView.findViewById(R.id.tv_substract);
            tv_num = (TextView) itemView.findViewById(R.id.tv_num);
            iv_radio = (ImageView) itemView.findViewById(R.id.iv_radio);
            tv_packageprice = (TextView) itemView.findViewById(R.id.tv_packageprice);
            ll_xuxian1 = (LinearLayout) itemView.findViewById(R.id.ll_xuxian1);
            ll_xuxian2 = (LinearLayout) itemView.findViewById(R.id.ll_xuxian2);
        }
    }

    /**
     * Total row view. Its single TextView shows the sum.
     */
    public class vh_heji extends RecyclerView.ViewHolder {
        private TextView tv10;

        public vh_heji(View itemView) {
            super(itemView);
            tv10 = (TextView) itemView.findViewById(R.id.textView10);
        }
    }
}
