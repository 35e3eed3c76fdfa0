/*
 * Binds a list of merchant entries to RecyclerView rows, each showing an image, name, distance,
 * price, view count and a few optional info rows. A shared edit flag, changed through setIs_edit,
 * shows or hides every row's selection checkbox, and checking a box writes 1 or 0 back into that
 * entry's selected field, so the caller reads selections from the same list it passed in. Bundle
 * entries have their JSON item list parsed into a text line, and discount activities recompute the
 * shown price with BigDecimal. Row taps are forwarded by position to an optional click_shangjia
 * listener.
 */
package com.galtevia.qiaoqixinyuan.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galtevia.qiaoqixinyuan.R;
import com.galtevia.qiaoqixinyuan.app.bean.Home_Bean;
import com.galtevia.qiaoqixinyuan.app.bean.ProsetBean;
import com.galtevia.qiaoqixinyuan.app.util.ImageLoaderUtil;
import com.galtevia.qiaoqixinyuan.app.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.List;

import org.apache.commons.text.StringEscapeUtils;

public class Adapter_shopviewlog extends RecyclerView.Adapter<Adapter_shopviewlog.VH> {
    /**
     * Held by reference, not copied: checkbox changes write into these entries and getItemCount
     * reads this list's size on every call.
     */
    private List<Home_Bean.Shangjiamodel> shangjiamodel;
    private Context context;
    /**
     * Only the value 1 shows the checkboxes; any other value hides them.
     */
    private int is_edit = 0;//默认是0.,1,是可编辑状态

    public Adapter_shopviewlog(List<Home_Bean.Shangjiamodel> shangjiamodel, Context context) {
        this.shangjiamodel = shangjiamodel;
        this.context = context;
    }

    public int getIs_edit() {
        return is_edit;
    }

    /**
     * notifyDataSetChanged rebinds every row so each one re-applies the checkbox visibility;
     * without it, rows already on screen keep their old state until they are scrolled and rebound.
     */
    public void setIs_edit(int is_edit) {
        this.is_edit = is_edit;
        notifyDataSetChanged();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root's own layout width and height attributes are not
        // applied at this point.
        View view = View.inflate(context, R.layout.shangpin_list_item, null);

        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH vh, final int i) {
        // The whole LinearLayout around the checkbox is toggled, not just the box, so the layout
        // must wrap rb_select directly in a LinearLayout or this cast fails.
        if (getIs_edit() == 1) {
            ((LinearLayout) vh.rb_select.getParent()).setVisibility(View.VISIBLE);
        } else {
            ((LinearLayout) vh.rb_select.getParent()).setVisibility(View.GONE);
        }
        // This local shadows the list field; the checkbox listener below reaches the list through
        // Adapter_shopviewlog.this.
        final Home_Bean.Shangjiamodel shangjiamodel = this.shangjiamodel.get(i);
        ((LinearLayout) vh.tv_coupon1.getParent()).setVisibility(View.GONE);
        //是否选中
        // 先移除复用视图上旧的监听，避免 setChecked 改动其它条目
        vh.rb_select.setOnCheckedChangeListener(null);
        // Only selected == 1 counts as checked; any other value shows the box unchecked.
        if (shangjiamodel.selected == 1) {
            vh.rb_select.setChecked(true);
        } else {
            vh.rb_select.setChecked(false);
        }
        // The listener keeps the position i from this bind and stores the new state as 1 or 0 in
        // that entry, which the next bind of the row reads back.
        vh.rb_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Adapter_shopviewlog.this.shangjiamodel.get(i).selected = b ? 1 : 0;
            }
        });

        //这是商家图片
        //文件夹符号,网络访问的前缀,
        if (shangjiamodel.shangjiaimage != null) {
            // Values starting with "http" (which also covers "https") are loaded as they are;
            // anything else is treated as a relative path, so "img/a.jpg" becomes the host string
            // + "/img/a.jpg".
            if (shangjiamodel.shangjiaimage.startsWith("http")) {
                ImageLoader.getInstance().displayImage(shangjiamodel.shangjiaimage, vh.iv_shangpin_list_icon, ImageLoaderUtil.DIO());
            } else {
                ImageLoader.getInstance().displayImage(context.getResources().getString(R.string.host) + "/"
                                + shangjiamodel.shangjiaimage,
                        vh.iv_shangpin_list_icon, ImageLoaderUtil.DIO());
            }
        }


        //商家名字
        vh.tv_shangpin_list_dianpu.setText(shangjiamodel.shangjianame);

        //展示标签图片
        if (shangjiamodel.biaoqianimage != null && !shangjiamodel.biaoqianimage.equals("")) {
            // The tag image is shown only for a non-null, non-empty value and is loaded as given,
            // with no host prefix.
            vh.iv_shangjie_logo.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(shangjiamodel.biaoqianimage, vh.iv_shangjie_logo, ImageLoaderUtil.DIO());
        } else {
            vh.iv_shangjie_logo.setVisibility(View.GONE);
        }

        //距离
        vh.tv_shangpin_list_juli.setText(shangjiamodel.shangjiajuli);
        // Counts how many of the optional rows (bundle items, bundle head count, tags,
        // description) are visible; tags and description are only considered while fewer than two
        // are shown, so at most two of the four rows ever appear, in that order of priority.
        int show_count = 0;

        // Only isset equal to "1" marks a bundle; null or any other value hides both bundle rows.
        if (shangjiamodel.isset != null && shangjiamodel.isset.equals("1"))
        {
            ((View)vh.tv_taocan.getParent()).setVisibility(View.VISIBLE);
            // proset holds Java-escaped JSON, so sequences such as \" are turned back into plain
            // characters before Gson parses it into a list of ProsetBean.
            String json_proset = StringEscapeUtils.unescapeJava(shangjiamodel.proset);
            Gson g = new Gson();
            List<ProsetBean> pbs = g.fromJson(json_proset, new TypeToken<List<ProsetBean>>(){}.getType());
            // Collects every item of every group into one line: items A with unit 1 and B with
            // unit 2 give "A 1份,B 2份", with a comma before each item except the first one overall.
            String text_taocan = "";
            if (pbs != null)
                for(int k=0;k<pbs.size();k++)
            {
                ProsetBean pb = pbs.get(k);
                for(int j=0;j<pb.getPs().size();j++)
                {
                    if (!text_taocan.equals(""))
                        text_taocan += ",";
                    text_taocan+=pb.getPs().get(j).getName() + " " + pb.getPs().get(j).getUnit() + "份";
                }
            }
            vh.tv_taocan.setText(text_taocan);
            // The bundle row was shown above before parsing; it is hidden again when no item text
            // came out, and then does not count toward show_count.
            if (!text_taocan.equals(""))
            {
                ((View)vh.tv_taocan.getParent()).setVisibility(View.VISIBLE);
                show_count++;
            }
            else {
                ((View)vh.tv_taocan.getParent()).setVisibility(View.GONE);
            }
            // The head-count row reads like "套餐适用人数4人" for pnum "4"; when it is hidden its text is
            // also cleared so a reused row does not keep the old value.
            if (shangjiamodel.pnum != null && !shangjiamodel.pnum.equals(""))
            {
                ((View)vh.tv_taocaninfo.getParent()).setVisibility(View.VISIBLE);
                vh.tv_taocaninfo.setText("套餐适用人数"+shangjiamodel.pnum+"人");
                show_count ++ ;
            }
            else
            {
                ((View)vh.tv_taocaninfo.getParent()).setVisibility(View.GONE);
                vh.tv_taocaninfo.setText("");
            }
        }
        else
        {
            ((View)vh.tv_taocan.getParent()).setVisibility(View.GONE);
            ((View)vh.tv_taocaninfo.getParent()).setVisibility(View.GONE);
        }
        // With no product name, the title and both price texts are blanked, though a discount
        // activity further down still writes a computed price into the price view.
        if (TextUtils.isEmpty(shangjiamodel.shangpinname)) {
            vh.tv_shangpin_list_title.setText("");
            vh.tv_shangpin_list_price.setText("");
            vh.tv_shangpin_list_yuanjia.setText("");
        } else {//查看是不是抢购，不是抢购，就用现价
            if (TextUtils.isEmpty(shangjiamodel.qianggouprice)) {
                vh.tv_shangpin_list_price.setText("￥" + shangjiamodel.xianprice);

            } else {
                vh.tv_shangpin_list_price.setText("￥" + shangjiamodel.qianggouprice);
            }
            //这是原价
            if (shangjiamodel.yuanprice != null && !shangjiamodel.yuanprice.equals("")) {
                // The original price gets a "原价" prefix and is cleared when empty, so a recycled
                // row does not keep another entry's value.
                vh.tv_shangpin_list_yuanjia.setText("原价" + shangjiamodel.yuanprice);
            } else {
                vh.tv_shangpin_list_yuanjia.setText("");
            }
            //商品相关
            vh.tv_shangpin_list_title.setText(shangjiamodel.shangpinname);

            //套餐还是商品
            if (shangjiamodel.isset != null && shangjiamodel.isset.equals("1"))
            {
                // For bundles the plain title set just above is replaced with one prefixed by
                // "[套餐]".
                vh.tv_shangpin_list_title.setText("[套餐]"+shangjiamodel.shangpinname);
            }
        }


        //标签
        if (show_count < 2) {
            if (shangjiamodel.tags != null && !shangjiamodel.tags.equals("")) {
                // Tags are comma-separated and fill textView16 to textView21 in order; anything
                // past the sixth tag is dropped, and unused slots are INVISIBLE rather than GONE,
                // so they keep their space in the row.
                String[] items_tag = shangjiamodel.tags.split(",");
                // A non-empty value can still split to no items: "," splits to an empty array
                // because trailing empty strings are dropped, and that case hides the tag row.
                if (items_tag.length > 0)
                {
                    ((View)vh.textView16.getParent()).setVisibility(View.VISIBLE);
                    if (items_tag.length == 1) {
                        vh.textView16.setVisibility(View.VISIBLE);
                        vh.textView17.setVisibility(View.INVISIBLE);
                        vh.textView18.setVisibility(View.INVISIBLE);
                        vh.textView19.setVisibility(View.INVISIBLE);
                        vh.textView20.setVisibility(View.INVISIBLE);
                        vh.textView21.setVisibility(View.INVISIBLE);
                        vh.textView16.setText(items_tag[0]);
                    } else if (items_tag.length == 2) {
                        vh.textView16.setVisibility(View.VISIBLE);
                        vh.textView17.setVisibility(View.VISIBLE);
                        vh.textView18.setVisibility(View.INVISIBLE);
                        vh.textView19.setVisibility(View.INVISIBLE);
                        vh.textView20.setVisibility(View.INVISIBLE);
                        vh.textView21.setVisibility(View.INVISIBLE);
                        vh.textView16.setText(items_tag[0]);
                        vh.textView17.setText(items_tag[1]);
                    }
                    else if (items_tag.length == 3)
                    {
                        vh.textView16.setVisibility(View.VISIBLE);
                        vh.textView17.setVisibility(View.VISIBLE);
                        vh.textView18.setVisibility(View.VISIBLE);
                        vh.textView19.setVisibility(View.INVISIBLE);
                        vh.textView20.setVisibility(View.INVISIBLE);
                        vh.textView21.setVisibility(View.INVISIBLE);
                        vh.textView16.setText(items_tag[0]);
                        vh.textView17.setText(items_tag[1]);
                        vh.textView18.setText(items_tag[2]);
                    }
                    else if (items_tag.length == 4)
                    {
                        vh.textView16.setVisibility(View.VISIBLE);
                        vh.textView17.setVisibility(View.VISIBLE);
                        vh.textView18.setVisibility(View.VISIBLE);
                        vh.textView19.setVisibility(View.VISIBLE);
                        vh.textView20.setVisibility(View.INVISIBLE);
                        vh.textView21.setVisibility(View.INVISIBLE);
                        vh.textView16.setText(items_tag[0]);
                        vh.textView17.setText(items_tag[1]);
                        vh.textView18.setText(items_tag[2]);
                        vh.textView19.setText(items_tag[3]);
                    }
                    else if (items_tag.length == 5)
                    {
                        vh.textView16.setVisibility(View.VISIBLE);
                        vh.textView17.setVisibility(View.VISIBLE);
                        vh.textView18.setVisibility(View.VISIBLE);
                        vh.textView19.setVisibility(View.VISIBLE);

                        vh.textView20.setVisibility(View.VISIBLE);
                        vh.textView21.setVisibility(View.INVISIBLE);
                        vh.textView16.setText(items_tag[0]);
                        vh.textView17.setText(items_tag[1]);
                        vh.textView18.setText(items_tag[2]);
                        vh.textView19.setText(items_tag[3]);
                        vh.textView20.setText(items_tag[4]);
                    }
                    else if (items_tag.length >= 6)
                    {
                        vh.textView16.setVisibility(View.VISIBLE);
                        vh.textView17.setVisibility(View.VISIBLE);
                        vh.textView18.setVisibility(View.VISIBLE);
                        vh.textView19.setVisibility(View.VISIBLE);

                        vh.textView20.setVisibility(View.VISIBLE);
                        vh.textView21.setVisibility(View.VISIBLE);
                        vh.textView16.setText(items_tag[0]);
                        vh.textView17.setText(items_tag[1]);
                        vh.textView18.setText(items_tag[2]);
                        vh.textView19.setText(items_tag[3]);
                        vh.textView20.setText(items_tag[4]);
                        vh.textView21.setText(items_tag[5]);
                    }
                    // The tag row counts once toward show_count however many tags it shows.
                    show_count++;
                }
                else
                {
                    ((View)vh.textView16.getParent()).setVisibility(View.GONE);
                }


            } else {
                ((View)vh.textView16.getParent()).setVisibility(View.GONE);
            }
        }
        else {
            ((View)vh.textView16.getParent()).setVisibility(View.GONE);
        }

        if (show_count < 2) {

            // The text is set before the visibility check, so an empty description leaves an empty
            // text in a hidden row.
            vh.tv_shangpin_list_message.setText(shangjiamodel.shangjiascribe);
            if (shangjiamodel.shangjiascribe != null && !shangjiamodel.shangjiascribe.equals("")) {
                //介绍
                ((View)vh.tv_shangpin_list_message.getParent()).setVisibility(View.VISIBLE);
                show_count++;
            }
            else {
                ((View)vh.tv_shangpin_list_message.getParent()).setVisibility(View.GONE);
            }
        }
        else {
            ((View)vh.tv_shangpin_list_message.getParent()).setVisibility(View.GONE);
        }

        // A non-empty activity type hides the original price and shows the activity row: "0" is
        // full-reduction, "1" is a discount, and any other value is shown as a special price.
        if (shangjiamodel.activityother != null && !shangjiamodel.activityother.equals("")) {
            vh.tv_shangpin_list_yuanjia.setVisibility(View.GONE);
            ((View)vh.tv_huodong.getParent()).setVisibility(View.VISIBLE);
            if (shangjiamodel.activityother.equals("0")) {
                vh.imageView6.setImageResource(R.drawable.zp_man);
                //满减
                vh.tv_huodong.setText(shangjiamodel.activityfullreduction);
            } else if (shangjiamodel.activityother.equals("1")) {
                vh.imageView6.setImageResource(R.drawable.zp_ze);
                //折扣
                vh.tv_huodong.setText(shangjiamodel.activityfullreduction + "折");
                // The discounted price always starts from xianprice, even when a flash-sale price
                // was shown above, and replaces whatever price text was set earlier.
                BigDecimal price = new BigDecimal(shangjiamodel.xianprice);
                // The discount digits, less any point, become a fraction: "8" gives 0.8, and "85"
                // or "8.5" gives 0.85. E.g. 30 × 0.85 = 25.50.
                price = price.multiply(new BigDecimal("0." + shangjiamodel.activityfullreduction.replace(".", "")));
                // Rounded half-up to two decimals, so 30 × 0.85 shows as "￥25.50".
                vh.tv_shangpin_list_price.setText("￥" + price.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
            } else {
                vh.imageView6.setImageResource(R.drawable.zp_te);
                //特价
                vh.tv_huodong.setText("特价");
            }
        } else {
            // Restores the original-price text and hides the activity row, because a recycled row
            // may have had them switched by an earlier binding.
            vh.tv_shangpin_list_yuanjia.setVisibility(View.VISIBLE);
            ((View)vh.tv_huodong.getParent()).setVisibility(View.GONE);
        }

        vh.textView23.setText(shangjiamodel.view_count);
        //得到屏幕的宽度
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The icon is a square a quarter of the display width less 26dp: on a 1080-pixel-wide
        // display where dp2px(26) gives 78, each side is (1080 − 78) / 4 = 250 pixels, with
        // integer division dropping the remainder.
        int width_pic = (wm.getDefaultDisplay().getWidth() - StringUtil.dp2px(26,context))/4;
        ViewGroup.LayoutParams lp= vh.iv_shangpin_list_icon.getLayoutParams();
        // The size is only applied when the icon already has layout params; otherwise it keeps its
        // layout size.
        if(lp!=null){
            lp.width = width_pic;
            lp.height = width_pic;
            vh.iv_shangpin_list_icon.setLayoutParams(lp);
        }

        // The listener field is read at tap time, so a listener set after binding still receives
        // taps; the reported index is the position from this bind.
        vh.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (click != null) {
                    click.run_shangjia(i);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return shangjiamodel.size();
    }

    /**
     * Optional; while it is null, row taps do nothing.
     */
    private click_shangjia click;

    public click_shangjia getClick() {
        return click;
    }

    public void setClick(click_shangjia click) {
        this.click = click;
    }

    /**
     * Receives the row index, which is also the index into the list given to the constructor.
     */
    public interface click_shangjia {
        void run_shangjia(int i);
    }

    /**
     * Looks up every child view once per inflated row, so binding only sets values on cached
     * references.
     */
    public static class VH extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView iv_shangpin_list_icon;
        public TextView tv_shangpin_list_dianpu;
        public TextView tv_shangpin_list_title;
        public TextView tv_shangpin_list_juli;
        public TextView tv_shangpin_list_message;
        public TextView tv_shangpin_list_price;
        public TextView tv_shangpin_list_yuanjia;
        //这是商家的认证
        public ImageView iv_shangjie_logo;
        /**
         * Six tag slots, filled in order from the comma-separated tags.
         */
        public TextView textView16;
        public TextView textView17;
        public TextView textView18;
        public TextView textView19;
        public TextView textView20;
        public TextView textView21;
        //卖点
        public TextView tv_huodong;
        public ImageView imageView6;
        public TextView tv_taocan;
        public TextView textView23;
        public TextView tv_taocaninfo;
        public CheckBox rb_select;
        /**
         * Its parent container is always hidden by this adapter's binding.
         */
        public TextView tv_coupon1;

        public VH(View view) {
            super(view);
            this.rootView = view;
            tv_shangpin_list_title = view.findViewById(R.id.tv_shangpin_list_title);
            tv_shangpin_list_juli = view.findViewById(R.id.tv_shangpin_list_juli);
            tv_shangpin_list_message = view.findViewById(R.id.tv_shangpin_list_message);
            tv_shangpin_list_price = view.findViewById(R.id.tv_shangpin_list_price);
            tv_shangpin_list_yuanjia = view.findViewById(R.id.tv_shangpin_list_yuanjia);
            tv_shangpin_list_dianpu = view.findViewById(R.id.tv_shangpin_list_dianpu);
            iv_shangpin_list_icon = view.findViewById(R.id.iv_shangpin_list_icon);
            iv_shangjie_logo = view.findViewById(R.id.iv_shangjie_logo);
            textView16 = view.findViewById(R.id.textView16);
            textView17 = view.findViewById(R.id.textView17);
            textView18 = view.findViewById(R.id.textView18);
            textView19 = view.findViewById(R.id.textView19);
            textView20 = view.findViewById(R.id.textView20);
            textView21 = view.findViewById(R.id.textView21);
            imageView6 = view.findViewById(R.id.imageView6);
            tv_huodong = view.findViewById(R.id.tv_huodong);
            tv_taocan = view.findViewById(R.id.tv_taocan);
            textView23 = view.findViewById(R.id.textView23);
            tv_taocaninfo = view.findViewById(R.id.tv_taocaninfo);
            rb_select = view.findViewById(R.id.rb_select);
            tv_coupon1 = view.findViewById(R.id.tv_coupon1);
        }
    }
}
