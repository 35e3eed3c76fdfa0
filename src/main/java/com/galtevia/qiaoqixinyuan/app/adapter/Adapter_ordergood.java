/*
 * Shows an order's goods as one mixed list of activity header rows, goods rows and total rows, all
 * stored as plain Objects in a single list. getItemViewType picks the row type from each element's
 * runtime class (huodonginfo→1, cargood→2, heji→3), onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder fills it. A goods row searches backwards for the nearest activity
 * header and looks at the next element to choose its dashed lines, so the list must run header,
 * its goods, then total. The data classes are inner classes, so they are created through an
 * adapter instance, and the shop id is passed on when an activity's add-goods link is tapped.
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
 * 订单商品adapter
 * 根据店铺商品生成的列表,按活动、商品、合计三种条目显示
 */

public class Adapter_ordergood extends RecyclerView.Adapter {
    /**
     * The constructor stores the caller's list reference, not a copy, so later edits to that list
     * show up here once the adapter is notified.
     */
    private List<Object> items = new ArrayList<>();
    private Context context;
    /**
     * Sent as the "shangjiaid" extra when the add-goods link on an activity header is clicked.
     */
    private String shopid;

    public Adapter_ordergood(Context context, List<Object> items, String shopid) {
        this.context = context;
        this.items = items;
        this.shopid = shopid;
    }

    @Override
    public int getItemViewType(int position) {
        // Defaults to 2, so an element of any other class gets a goods holder and its cast to
        // cargood in onBindViewHolder would throw; only the three nested types belong in the list.
        int type = 2;
        if (items.get(position) instanceof huodonginfo)
            type = 1;
        else if (items.get(position) instanceof cargood)
            type = 2;
        else if (items.get(position) instanceof heji)
            type = 3;
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any viewType other than 1 to 3, which getItemViewType never returns.
        RecyclerView.ViewHolder holder = null;
        Log.e("viewtype", viewType + "");
        // These numbers must match the ones getItemViewType returns.
        if (viewType == 1) {  //活动
            View view = LayoutInflater.from(context).inflate(R.layout.shopgouwuche_huodong, parent, false);
            holder = new vh_huodong(view);
        } else if (viewType == 2) {  //商品
            View view = LayoutInflater.from(context).inflate(R.layout.shopgouwuche_cargood, parent, false);
            holder = new vh_cargood(view);
        } else if (viewType == 3) {  //和计的状态
            View view = LayoutInflater.from(context).inflate(R.layout.shopgouwuche_heji, parent, false);
            holder = new vh_heji(view);
        }
        return holder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //活动状态下
        if (holder instanceof vh_huodong) {
            // tv_desc is hidden first because holders are recycled; only the full-reduction branch
            // shows it again. A null or empty portid hides the whole activity line, including
            // tv7's LinearLayout parent.
            final huodonginfo item = (huodonginfo) items.get(position);
            ((vh_huodong) holder).tv_desc.setVisibility(View.GONE);
            //无活动
            if (item.getPortid() == null || item.getPortid().equals("")) {
                ((vh_huodong) holder).tv6.setVisibility(View.GONE);
                ((vh_huodong) holder).tv7.setVisibility(View.GONE);
                ((LinearLayout) ((vh_huodong) holder).tv7.getParent()).setVisibility(View.GONE);
            } else {   //有活动
                ((LinearLayout) ((vh_huodong) holder).tv7.getParent()).setVisibility(View.VISIBLE);
                ((vh_huodong) holder).tv6.setVisibility(View.VISIBLE);
                //特价的是'2' 满减的是'0',打折的是'1'
                if (item.getCouptype() != null && !item.getCouptype().equals("2")) {
                    // Full reduction example: basicprice "50", coupprice "10", sumprice_old "42.5"
                    // gives "满50减10", and because 42.5 < 50 the description reads "差7.50元可减10元";
                    // with sumprice_old "60" it reads "已减10元". Discount "1" with basicprice "8"
                    // shows "8折". A null couptype falls to the else branch and shows "特价", like
                    // "2".
                    if (item.getCouptype().equals("0")) {
                        ((vh_huodong) holder).tv6.setText("满" + item.getBasicprice() + "减" + item.getCoupprice());
                        ((vh_huodong) holder).tv_desc.setVisibility(View.VISIBLE);
                        // Both amounts must be numeric strings, or parseDouble throws
                        // NumberFormatException. The test uses doubles, but the shortfall is
                        // computed with BigDecimal and rounded half-up to two decimals.
                        if (Double.parseDouble(item.getSumprice_old()) >= Double.parseDouble(item.getBasicprice())) {   //足够，不显示添加商品按钮
                            ((vh_huodong) holder).tv7.setVisibility(View.INVISIBLE);
                            ((vh_huodong) holder).tv_desc.setText("已减" + item.getCoupprice() + "元");
                        } else {  //不足
                            ((vh_huodong) holder).tv7.setVisibility(View.VISIBLE);
                            //相差价格
                            BigDecimal price = new BigDecimal(item.getBasicprice()).subtract(new BigDecimal(item.getSumprice_old()));
                            ((vh_huodong) holder).tv_desc.setText("差" + price.setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "元可减" + item.getCoupprice() + "元");
                        }
                    } else if (item.getCouptype().equals("1")) {
                        ((vh_huodong) holder).tv6.setText(item.getBasicprice() + "折");
                        ((vh_huodong) holder).tv7.setVisibility(View.INVISIBLE);
                    }
                } else {
                    ((vh_huodong) holder).tv6.setText("特价");
                    ((vh_huodong) holder).tv7.setVisibility(View.INVISIBLE);
                }
                ((vh_huodong) holder).tv7.setVisibility(View.INVISIBLE);     //先将加购去掉
                ((vh_huodong) holder).tv7.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the activity detail screen for this shop and this header's
                        // activity id.
                        Intent intent = new Intent(context, QiangGouDetailsActivity.class);
                        intent.putExtra("shangjiaid", shopid);
                        intent.putExtra("huodongid", item.getPortid());
                        context.startActivity(intent);

                    }
                });
            }
        } else if (holder instanceof vh_cargood) {
            // Each goods row resets every view it touches, because the holder may still carry the
            // state of an earlier row.
            final cargood item = (cargood) items.get(position);
            if (item.getGoodImageUrl() != null) {
                // Addresses starting with "http" (which includes "https") are loaded as they are;
                // any other value is treated as a path relative to the R.string.host address. A
                // null address loads nothing, so the image view keeps whatever it last showed.
                if (item.getGoodImageUrl().startsWith("http")) {
                    ImageLoader.getInstance().displayImage(item.getGoodImageUrl(), ((vh_cargood) holder).iv5, ImageLoaderUtil.DIO());
                } else {
                    ImageLoader.getInstance().displayImage(context.getResources().getString(R.string.host) + "/" + item.getGoodImageUrl(), ((vh_cargood) holder).iv5, ImageLoaderUtil.DIO());
                }
            }
            ((vh_cargood) holder).tv13.setText(item.getGoodsName());
            ((vh_cargood) holder).tv12.setText("￥" + item.getGoodsPrice());
            ((vh_cargood) holder).tv_num.setText("数量:" + item.getGoodsNum());
            // selected must not be null, since equals is called on it; "1" shows the selected
            // radio and any other value shows the unselected one.
            if (item.getSelected().equals("1")) {
                ((vh_cargood) holder).iv_radio.setImageDrawable(context.getDrawable(R.drawable.radiobox_selected));
            } else {
                ((vh_cargood) holder).iv_radio.setImageDrawable(context.getDrawable(R.drawable.radiobox_unselected));
            }
            ((vh_cargood) holder).tv_packageprice.setVisibility(View.GONE);
            // The fee line appears only for a non-empty value above zero: "1.5" shows "包装费1.5元",
            // while "0.00" keeps it hidden. A non-numeric value makes the BigDecimal constructor
            // throw NumberFormatException.
            if (item.packageprice != null && !item.packageprice.equals("")) {
                BigDecimal pprice = new BigDecimal(item.packageprice);
                if (pprice.doubleValue() > 0.0) {
                    ((vh_cargood) holder).tv_packageprice.setVisibility(View.VISIBLE);
                    ((vh_cargood) holder).tv_packageprice.setText("包装费" + item.packageprice + "元");
                }

            }

            // Walks back from this row to the nearest activity header; setting i to -1 ends the
            // loop at the first match. The call on huodongitem below relies on a header appearing
            // somewhere before each goods row.
            huodonginfo huodongitem = null;
            for (int i = position; i >= 0; i--) {
                if (items.get(i) instanceof huodonginfo) {
                    huodongitem = (huodonginfo) items.get(i);
                    i = -1;
                }
            }
            // TextUtils.isEmpty treats null and "" alike, as the header above does when it hides
            // its activity line, so the goods rows get no dashed lines there either.
            if (TextUtils.isEmpty(huodongitem.getPortid())) {
                ((vh_cargood) holder).ll_xuxian1.setVisibility(View.INVISIBLE);
                ((vh_cargood) holder).ll_xuxian2.setVisibility(View.INVISIBLE);
            } else {
                // Inside an activity, every goods row shows ll_xuxian1, but ll_xuxian2 only when
                // the next element is also a goods row. The last goods of a group therefore shows
                // just one line, whether it is followed by a total, a header or the end of the
                // list.
                if (position < getItemCount() - 1) {
                    if (items.get(position + 1) instanceof cargood) {
                        Log.e("虚线", item.getGoodsName() + ":下一个是商品");
                        ((vh_cargood) holder).ll_xuxian1.setVisibility(View.VISIBLE);
                        ((vh_cargood) holder).ll_xuxian2.setVisibility(View.VISIBLE);
                    } else {
                        Log.e("虚线", item.getGoodsName() + ":下一个不是商品");
                        ((vh_cargood) holder).ll_xuxian1.setVisibility(View.VISIBLE);
                        ((vh_cargood) holder).ll_xuxian2.setVisibility(View.INVISIBLE);
                    }
                } else {
                    Log.e("虚线", item.getGoodsName() + ":是最后一个元素");
                    ((vh_cargood) holder).ll_xuxian1.setVisibility(View.VISIBLE);
                    ((vh_cargood) holder).ll_xuxian2.setVisibility(View.INVISIBLE);
                }
            }
            ((vh_cargood) holder).tv_add.setVisibility(View.GONE);
            ((vh_cargood) holder).tv_substract.setVisibility(View.GONE);

        } else if (holder instanceof vh_heji) {
            // The total is shown exactly as the string stored in heji, with no formatting.
            final heji item = (heji) items.get(position);
            ((vh_heji) holder).tv10.setText(item.getSumprice());
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * 活动下拉栏
     */
    public class vh_huodong extends RecyclerView.ViewHolder {
        /**
         * tv7 must sit directly inside a LinearLayout, because onBindViewHolder casts its parent
         * to hide or show the whole line.
         */
        private TextView tv6, tv7, tv_desc;

        public vh_huodong(View itemView) {
            super(itemView);
            tv6 = (TextView) itemView.findViewById(R.id.textView6);
            tv7 = (TextView) itemView.findViewById(R.id.textView7);
            tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);
        }
    }

    /**
     * 商品列表栏
     */
    public class vh_cargood extends RecyclerView.ViewHolder {
        private ImageView iv5, iv_radio, tv_add, tv_substract;
        private TextView tv13, tv12, tv_num, tv_packageprice;
        /**
         * Dashed-line containers that onBindViewHolder toggles according to the row's activity and
         * the row that follows.
         */
        private LinearLayout ll_xuxian1, ll_xuxian2;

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
     * 合计栏
     */
    public class vh_heji extends RecyclerView.ViewHolder {
        private TextView tv10;

        public vh_heji(View itemView) {
            super(itemView);
            tv10 = (TextView) itemView.findViewById(R.id.textView10);
        }
    }


    /**
     * 品名信息
     */
    public class cargood {
        /**
         * All values are held as strings and are parsed only where onBindViewHolder needs a
         * number.
         */
        private String goodsName;    //商品名
        private String goodsNum;     //商品数量
        private String goodsPrice;  //商品单价
        private String goodImageUrl;   //商品的图片地址
        private String goodsid;
        private String shopId;
        private String nowPrice;
        private String repertory;    //库存
        /**
         * Must be set before binding, because onBindViewHolder calls equals on it.
         */
        private String selected;     //是否选中,"1"为选中
        /**
         * When not empty, this must be a numeric string, since onBindViewHolder parses it with
         * BigDecimal.
         */
        private String packageprice;   //包装费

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
     * 活动信息
     */
    public class huodonginfo {
        private String couptype;//优惠券类型:1-percent打折;2-specialprice特价;0-misemaning满减
        /**
         * A null or empty value hides this header's activity line and the dashed lines of the
         * goods rows beneath it.
         */
        private String portid;  //活动id,为空表示无活动
        /**
         * Used as the threshold for full reduction ("0") and as the discount figure for discount
         * ("1"), so it must be numeric in the "0" case.
         */
        private String basicprice; //满XXX
        private String coupprice;    //减XXX
        private String porttype;
        private String sumprice;
        /**
         * Parsed as a double and compared with basicprice only when couptype is "0".
         */
        private String sumprice_old;//与满减门槛比较的金额

        public String getSumprice_old() {
            return sumprice_old;
        }

        public void setSumprice_old(String sumprice_old) {
            this.sumprice_old = sumprice_old;
        }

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
     * 合计价格
     */
    public class heji {
        /**
         * Displayed verbatim in the total row.
         */
        private String sumprice;

        public String getSumprice() {
            return sumprice;
        }

        public void setSumprice(String sumprice) {
            this.sumprice = sumprice;
        }
    }
}
