/*
 * Shows a shopping cart as one flat list that mixes three kinds of row: a seller promotion header
 * (huodonginfo), cart goods (cargood) and a total (heji). getItemViewType maps each object's class
 * to type 1, 2 or 3, onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder fills it from the object at that position. A goods row searches backward for
 * the nearest promotion row to choose its displayed price and its dashed separators, so each goods
 * row needs a promotion row somewhere before it in the list. Quantity and selection taps are
 * passed on, with the row position, to callbacks registered through the setters, which must be set
 * before the user taps. Tapping the promotion link opens HuodongActivity with the shop id and
 * promotion id.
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
import com.galtevia.qiaoqixinyuan.app.activity.HuodongActivity;
import com.galtevia.qiaoqixinyuan.app.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述： 基类RecyclerView.ViewHolder可以用来表示任意一种itemview
 */
public class Adapter_shopgouwuche extends RecyclerView.Adapter {
    /**
     * Holds the caller's list itself, since the constructor stores the reference it is given, so
     * the caller's later edits to that list change what is bound; the empty ArrayList is replaced
     * right away.
     */
    private List<Object> items = new ArrayList<>();//传入的数据项
    /**
     * Called with the bound position when a goods row's plus button is tapped; it is dereferenced
     * at click time, so it must be set by then.
     */
    private click_tv_add add_callback;
    private click_tv_substact substract_callback;
    private Context context;
    private if_selectpro selectpro;
    /**
     * Sent to HuodongActivity as the "shangjiaid" extra when the promotion link is tapped.
     */
    private String shopid;

    public if_selectpro getSelectpro() {
        return selectpro;
    }

    public void setSelectpro(if_selectpro selectpro) {
        this.selectpro = selectpro;
    }

    public click_tv_substact getSubstract_callback() {
        return substract_callback;
    }

    public void setSubstract_callback(click_tv_substact substract_callback) {
        this.substract_callback = substract_callback;
    }

    public click_tv_add getAdd_callback() {
        return add_callback;
    }

    public void setAdd_callback(click_tv_add add_callback) {
        this.add_callback = add_callback;
    }

    /**
     * Receives the index into items of the goods row whose plus button was tapped.
     */
    public interface click_tv_add {
        void c_tv_add(int pos);
    }

    public interface click_tv_substact {
        void c_tv_substract(int pos);
    }
    public interface if_selectpro {
        void do_selectpro(int pos);
    }

    /**
     * The list must hold only huodonginfo, cargood and heji objects, ordered so that every goods
     * row comes after its seller's promotion row.
     */
    public Adapter_shopgouwuche(Context context, List<Object> items,String shopid) {
        this.context = context;
        this.items = items;
        this.shopid = shopid;
    }

    /**
     * 作用：一开始调用，创建缓存 根据viewType的不同创造不同的ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only ever returns 1, 2 or 3, so one of these branches always runs.
        RecyclerView.ViewHolder holder = null;
        if (viewType == 1) {
            View v = LayoutInflater.from(context).inflate(R.layout.shopgouwuche_huodong, parent, false);
            holder = new vh_huodong(v);
        } else if (viewType == 2) {
            View v = LayoutInflater.from(context).inflate(R.layout.shopgouwuche_cargood, parent, false);
            holder = new vh_cargood(v);
        } else if (viewType == 3) {
            View v = LayoutInflater.from(context).inflate(R.layout.shopgouwuche_heji, parent, false);
            holder = new vh_heji(v);
        }
        return holder;
    }

    /**
     * 作用： 根据不同的viewType来给View赋值。
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The holder's class, set by getItemViewType, decides which object type is cast from
        // items.
        if (holder instanceof vh_huodong) {//这个item是活动信息
            final huodonginfo item = (huodonginfo) items.get(position);

            ((vh_huodong) holder).tv_desc.setVisibility(View.GONE);
            // A non-null portid means the seller has a promotion; tv_desc is hidden before this
            // check because holders are recycled, so a description left by another row would
            // otherwise stay on screen.
            if (item.getPortid() != null) {
                //说明这个卖家有活动
                ((LinearLayout)((vh_huodong) holder).tv7.getParent()).setVisibility(View.VISIBLE);
                ((vh_huodong) holder).tv6.setVisibility(View.VISIBLE);

                // A null couptype and couptype "2" both take the else branch and show "特价". "0" is
                // a spend-threshold reduction and "1" is a discount.
                if (null != item.getCouptype() && !item.getCouptype().equals("2")) {
                    if (item.getCouptype().equals("0")) {
                        ((vh_huodong) holder).tv6.setText("满" + item.getBasicprice() + "减" + item.getCoupprice());
                        ((vh_huodong) holder).tv_desc.setVisibility(View.VISIBLE);
                        // Both strings are parsed as doubles, so a null or non-numeric subtotal or
                        // threshold throws. For example, with basicprice "50" and sumprice_old
                        // "42.5", the threshold is not reached.
                        if (Double.parseDouble(item.getSumprice_old()) >= Double.parseDouble(item.getBasicprice())) {
                            //说明已经满足条件
                            ((vh_huodong) holder).tv7.setVisibility(View.INVISIBLE);
                            ((vh_huodong) holder).tv_desc.setText("已减" + item.getCoupprice() + "元");
                        } else {
                            ((vh_huodong) holder).tv7.setVisibility(View.VISIBLE);
                            // BigDecimal gives an exact shortfall: 50 minus 42.5 is 7.5, shown as
                            // "差7.50元可减…" after scaling to 2 places.
                            BigDecimal bsd = new BigDecimal(item.getBasicprice()).subtract(new BigDecimal(item.getSumprice_old()));
                            ((vh_huodong) holder).tv_desc.setText("差" + bsd.setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "元可减" + item.getCoupprice() + "元");
                        }
                    }
                    else {
                        // For a discount, basicprice holds the discount figure itself, so "8" is
                        // shown as "8折".
                        if (item.getCouptype().equals("1")) {
                            ((vh_huodong) holder).tv6.setText(item.getBasicprice() + "折");
                            ((vh_huodong) holder).tv7.setVisibility(View.INVISIBLE);
                        }
                    }

                } else {
                    ((vh_huodong) holder).tv6.setText("特价");
                    ((vh_huodong) holder).tv7.setVisibility(View.INVISIBLE);
                }
                ((vh_huodong) holder).tv7.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is attached again on every bind and captures this row's
                        // item, so the portid sent is always that of the row currently bound.
                        Intent it = new Intent(context, HuodongActivity.class);
                        it.putExtra("shangjiaid", shopid);
                        it.putExtra("huodongid", item.getPortid());
                        context.startActivity(it);
                    }
                });
            }
            else {
                ((vh_huodong) holder).tv6.setVisibility(View.GONE);
                ((vh_huodong) holder).tv7.setVisibility(View.GONE);
                ((LinearLayout)((vh_huodong) holder).tv7.getParent()).setVisibility(View.GONE);
            }
        }
        else {
            // Goods row: image, name, price, quantity, selection, packaging fee, then the
            // promotion-based price and separators.
            if (holder instanceof vh_cargood) {
                final cargood item = (cargood) items.get(position);
                // If the image URL is null, no load is started, so a recycled ImageView keeps its
                // previous image.
                if (item.getGoodImageUrl()!=null) {
                    // A URL starting with "http" is loaded as is; any other URL is treated as a
                    // relative path and gets the host string resource plus "/" in front, so
                    // "img/a.jpg" becomes host + "/img/a.jpg".
                    if (item.getGoodImageUrl().startsWith("http")){
                        ImageLoader.getInstance().displayImage(item.getGoodImageUrl(),((vh_cargood) holder).iv5 , ImageLoaderUtil.DIO());
                    }else {
                        //商品图片
                        ImageLoader.getInstance().displayImage(context.getResources().getString(R.string.host) + "/"+item.getGoodImageUrl(), ((vh_cargood) holder).iv5, ImageLoaderUtil.DIO());

                    }
                }
                //商品信息
                ((vh_cargood) holder).tv13.setText(item.getGoodsName());
                ((vh_cargood) holder).tv12.setText("￥" + item.getGoodsPrice());
                ((vh_cargood) holder).tv_num.setText(item.getGoodsNum());

                //商品加数量
                ((vh_cargood) holder).tv_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the position captured when this row was bound, not a value read
                        // at tap time.
                        add_callback.c_tv_add(position);
                    }
                });
                //商品减数量
                ((vh_cargood) holder).tv_substract.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same contract as the add button: substract_callback must be set, and it
                        // receives the bound position.
                        substract_callback.c_tv_substract(position);
                    }
                });
                //判断单选提示
                if (item.getSelected().equals("1")) {
                    ((vh_cargood) holder).iv_radio.setImageDrawable(context.getDrawable(R.drawable.radiobox_selected));
                } else {
                    ((vh_cargood) holder).iv_radio.setImageDrawable(context.getDrawable(R.drawable.radiobox_unselected));
                }
                //单选点击
                ((vh_cargood) holder).iv_radio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // selected is compared with "1" above, so it must not be null. The
                        // selection state itself is changed only by whoever handles this callback.
                        selectpro.do_selectpro(position);
                    }
                });
                //判断是否需要给包装费
                ((vh_cargood) holder).tv_packageprice.setVisibility(View.GONE);
                // The outer class can read the private field directly. The fee line was hidden
                // first and is shown only for a value that parses to more than zero, so "0" keeps
                // it hidden and "1.5" shows it; a non-numeric value makes BigDecimal throw.
                if (item.packageprice != null && !item.packageprice.equals("")) {
                    BigDecimal pprice = new BigDecimal(item.packageprice);
                    if (pprice.doubleValue() > 0.0){
                        ((vh_cargood) holder).tv_packageprice.setVisibility(View.VISIBLE);
                        ((vh_cargood) holder).tv_packageprice.setText("需送货，包装费" + item.packageprice + "元");
                    }
                }

                // Stays null only if no promotion row lies at or above this position, and it is
                // dereferenced right after the loop.
                huodonginfo huodongitem = null;
                //从这个item下面一直往上寻找，寻找最近的一个活动item
                for (int i = position; i >= 0; i--) {
                    // Scanning starts at this goods row itself, which never matches, so in effect
                    // the search begins one row up.
                    if (items.get(i) instanceof huodonginfo) {
                        huodongitem = (huodonginfo) items.get(i);
                        // Setting i to -1 ends the loop after the first match, because the loop's
                        // decrement makes it -2, so the nearest promotion row above wins.
                        i = -1;
                    }
                }
                // TextUtils.isEmpty treats both null and "" as no promotion, so neither dashed
                // separator is shown for this row.
                if (TextUtils.isEmpty(huodongitem.getPortid())) {
                    //如果【这个卖家】没有活动
                    ((vh_cargood) holder).ll_xuxian1.setVisibility(View.INVISIBLE);
                    ((vh_cargood) holder).ll_xuxian2.setVisibility(View.INVISIBLE);
                } else {
                    //如果【这个卖家】有活动,判断这个活动是不是打折
                    if (!TextUtils.isEmpty(huodongitem.getCouptype()) && huodongitem.getCouptype().equals("1")){
                        //是打折活动，商品价格要乘以折扣
                        BigDecimal nowprice = new BigDecimal(item.getGoodsPrice());
                        // The discount, less any point, is read as a decimal fraction by prefixing
                        // "0.". A basicprice of "8" becomes 0.8, and "85" or "8.5" becomes 0.85. So
                        // a price of 20.00 with "85" shows ￥17.00 after rounding half up to 2 places.
                        nowprice = nowprice.multiply(new BigDecimal("0."+huodongitem.getBasicprice().replace(".", "")));
                        ((vh_cargood) holder).tv12.setText("￥" + nowprice.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                    }
                    // Without a coupon type, or for a special price ("2"), the row shows nowPrice
                    // in place of goodsPrice. For a threshold reduction ("0"), the goodsPrice set
                    // earlier stays.
                    if (TextUtils.isEmpty(huodongitem.getCouptype()) || huodongitem.getCouptype().equals("2")){
                        ((vh_cargood) holder).tv12.setText("￥" + item.getNowPrice());
                    }

                    //判断下面一个元素
                    if (position < getItemCount() - 1) {
                        //现在这个元素不是最后一个元素
                        if (items.get(position + 1) instanceof cargood) {
                            // The next row is also a goods row, so both dashed lines are shown and
                            // the border continues into it.
                            Log.e("虚线", item.getGoodsName() + ":下一个是商品");
                            ((vh_cargood) holder).ll_xuxian1.setVisibility(View.VISIBLE);
                            ((vh_cargood) holder).ll_xuxian2.setVisibility(View.VISIBLE);
                        } else {
                            // The next row is a promotion or total row, so only the upper dashed
                            // line is shown, which closes the border here.
                            Log.e("虚线", item.getGoodsName() + ":下一个不是商品");
                            ((vh_cargood) holder).ll_xuxian1.setVisibility(View.VISIBLE);
                            ((vh_cargood) holder).ll_xuxian2.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        //现在这个元素是最后一个元素
                        Log.e("虚线", item.getGoodsName() + ":是最后一个元素");
                        ((vh_cargood) holder).ll_xuxian1.setVisibility(View.VISIBLE);
                        ((vh_cargood) holder).ll_xuxian2.setVisibility(View.INVISIBLE);

                    }
                }

            }
            else {
                // Any holder that is neither of the first two kinds is bound as a total row.
                if (holder instanceof vh_heji) {
                    // sumprice is shown exactly as stored, with no currency sign or rounding.
                    heji item = (heji) items.get(position);
                    ((vh_heji) holder).tv10.setText(item.getSumprice());
                }
            }
        }

    }

    /**
     * 作用：代表着条目的种类
     */
    @Override
    public int getItemViewType(int position) {
        // Starting at 2 makes any object of an unlisted class a goods row.
        int type = 2;
        if (items.get(position) instanceof huodonginfo) {
            type = 1;
        } else {
            if (items.get(position) instanceof cargood) {
                type = 2;
            } else {
                if (items.get(position) instanceof heji) {
                    type = 3;
                }
            }
        }
        return type;
    }

    /**
     * 作用：告诉RecyclerView有多少个条目
     */
    @Override
    public int getItemCount() {
        // Counts every row of all three kinds, which is also why the separator check uses
        // getItemCount() - 1 as the last index.
        return items.size();
    }

    //第一种holder
    public class vh_huodong extends RecyclerView.ViewHolder {
        /**
         * tv6 shows the promotion label, and tv7 is the link whose parent layout is shown or
         * hidden together with it.
         */
        private TextView tv6;
        private TextView tv7;
        private TextView tv_desc;//当前卖家的文本描述

        public vh_huodong(View itemView) {
            super(itemView);
            tv6 = (TextView) itemView.findViewById(R.id.textView6);
            tv7 = (TextView) itemView.findViewById(R.id.textView7);
            tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);
        }
    }

    //第二种holder
    public class vh_cargood extends RecyclerView.ViewHolder {
        /**
         * The layout's ids keep their generic names, so each field is named after its view id
         * rather than its role.
         */
        private ImageView iv5;
        private TextView tv13;
        private TextView tv12;
        private ImageView tv_add,tv_substract;
        private TextView tv_num;
        private ImageView iv_radio;
        private TextView tv_packageprice;
        private LinearLayout ll_xuxian1;
        private LinearLayout ll_xuxian2;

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

    //第三种holder
    public class vh_heji extends RecyclerView.ViewHolder {
        private TextView tv10;

        public vh_heji(View itemView) {
            super(itemView);
            tv10 = (TextView) itemView.findViewById(R.id.textView10);
        }
    }

    //活动对象定义:有无活动，活动的类型（0是满减，1是打折，2是特价），活动id，活动门槛,优惠
    public class huodonginfo {
        /**
         * As a non-static inner class, huodonginfo can only be created through an adapter
         * instance, for example adapter.new huodonginfo(). The same holds for cargood and heji.
         */
        private String porttype;
        private String portid;
        private String couptype;
        /**
         * For type "0" this is the spend threshold. For type "1" it is the discount figure, whose
         * digits become the price multiplier.
         */
        private String basicprice;
        /**
         * The amount taken off once the threshold is met. It is only shown, never subtracted here.
         */
        private String coupprice;
        private String sumprice;
        /**
         * The seller's subtotal that is compared with basicprice. It must parse as a number
         * whenever couptype is "0".
         */
        private String sumprice_old;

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

    //商品对象定义
    public class cargood {
        private String goodsid;
        /**
         * Shown in place of goodsPrice when the seller's promotion has no coupon type or is a
         * special price.
         */
        private String nowPrice;/* 标价 */
        private String shopId;/* 店家Id */
        private String repertory;/* 商品库存量 */
        /**
         * Decides whether the packaging fee line is shown, and is read directly as a field by
         * onBindViewHolder.
         */
        private String packageprice;/* 包装费 */

        public String getPackageprice() {
            return packageprice;
        }

        public void setPackageprice(String packageprice) {
            this.packageprice = packageprice;
        }

        /**
         * "1" draws the selected radio icon and any other non-null value draws the unselected one.
         */
        private String selected;/*是否选中*/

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

        /**
         * The default price on a goods row, and the base that a discount promotion multiplies.
         */
        private String goodsPrice;//同类型价格（原来标价）
        /**
         * Passed straight to setText as a String, so it is shown exactly as stored.
         */
        private String goodsNum;
        private String goodsName;//商品名字
        private String goodImageUrl;//商品图片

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

    //合计对象定义
    public class heji {
        /**
         * Total text for the last kind of row, set by whoever builds the list.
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
