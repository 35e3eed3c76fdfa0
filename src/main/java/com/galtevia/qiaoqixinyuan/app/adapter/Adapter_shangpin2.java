/*
 * Binds a list of shop product entries to RecyclerView rows, each showing an image, a title, a
 * stock line, original and current price, one secondary message, a promotion line and a checkbox
 * used in edit mode. onBindViewHolder reads entries from the list handed to the constructor, which
 * is kept as given rather than copied, and writes back into those same entries: checkbox changes
 * go to `selected`, and an empty `repertory` becomes "0". The caller can therefore read selections
 * straight from its own list. setIs_edit switches the checkbox column for every row by rebinding,
 * and setClick registers the callback that row taps report to. The single message slot is filled
 * by the first source that applies, tracked by `show_cout`.
 */
package com.galtevia.qiaoqixinyuan.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.galtevia.qiaoqixinyuan.app.bean.ProsetBean;
import com.galtevia.qiaoqixinyuan.app.bean.Shangjia_feilei_shangpin_Bean;
import com.galtevia.qiaoqixinyuan.app.util.ImageLoaderUtil;
import com.galtevia.qiaoqixinyuan.app.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.text.StringEscapeUtils;

public class Adapter_shangpin2 extends RecyclerView.Adapter<Adapter_shangpin2.VH> {
    /**
     * Entries are changed in place during binding (`selected`, `repertory`), so these changes are
     * visible to whoever owns the list.
     */
    private List<Shangjia_feilei_shangpin_Bean.Shangpinlist> item = new ArrayList<>();
    private Context context;
    /**
     * 1 shows the checkbox column in every row; any other value hides it.
     */
    private int is_edit = 0;
    /**
     * Stays null until setClick is called; until then row taps do nothing.
     */
    private click_shangpin click;

    public Adapter_shangpin2(List<Shangjia_feilei_shangpin_Bean.Shangpinlist> item, Context context) {
        this.item = item;
        this.context = context;
    }

    public int getIs_edit() {
        return is_edit;
    }

    /**
     * notifyDataSetChanged rebinds every visible row, and that rebind is what applies the new
     * checkbox visibility.
     */
    public void setIs_edit(int is_edit) {
        this.is_edit = is_edit;
        notifyDataSetChanged();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.qianggou_xiangqing_item, parent, false);
        return new VH(v);
    }

    @Override
    public void onBindViewHolder(final VH holder, final int position) {
        // The checkbox's parent is cast to LinearLayout, so the layout must keep rb_select
        // directly inside a LinearLayout or this cast throws.
        if (getIs_edit() == 1) {
            ((LinearLayout) holder.rb_select.getParent()).setVisibility(View.VISIBLE);
        } else {
            ((LinearLayout) holder.rb_select.getParent()).setVisibility(View.GONE);
        }
        Shangjia_feilei_shangpin_Bean.Shangpinlist shangpin = item.get(position);
        // The old listener is removed before setChecked. A recycled holder still carries the
        // listener from its previous position, and without this step that listener would copy this
        // row's checked state into another entry.
        holder.rb_select.setOnCheckedChangeListener(null);
        if (shangpin.selected == 1) {
            holder.rb_select.setChecked(true);
        } else {
            holder.rb_select.setChecked(false);
        }

        //选择的在OnCheckedChangeListener接口里面实现
        holder.rb_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes 1 or 0 into the entry at the bound position without notifying the
                // adapter, so the list entry is the only record of the selection.
                item.get(position).selected = isChecked ? 1 : 0;
            }
        });
        Shangjia_feilei_shangpin_Bean.Shangpinlist shangpinlist = item.get(position);
        if (shangpinlist.shangpinimage != null) {
            // Values beginning with "http" (which also matches "https") are loaded as they are.
            // Any other value is treated as a path: "img/a.jpg" becomes the R.string.host value +
            // "/img/a.jpg". A null image loads nothing.
            if (shangpinlist.shangpinimage.startsWith("http")) {
                ImageLoader.getInstance().displayImage(shangpinlist.shangpinimage, holder.iv_qianggou_xiangqing_imange, ImageLoaderUtil.DIO());
            } else {
                ImageLoader.getInstance().displayImage(context.getResources().getString(R.string.host) +
                        "/" + shangpinlist.shangpinimage, holder.iv_qianggou_xiangqing_imange, ImageLoaderUtil.DIO());
            }
        }
        //商品名称
        if (shangpinlist.isset != null && shangpinlist.isset.equals("1")) {
            holder.tv_qianggou_xiangqing_title.setText("[套餐]" + shangpinlist.shangpinname);
        } else {
            holder.tv_qianggou_xiangqing_title.setText(shangpinlist.shangpinname);
        }
        //商品库存和今日库存
        if (TextUtils.isEmpty(shangpinlist.repertory)) {
            shangpinlist.repertory = "0";
        }
        // A non-empty stock other than "0" chooses the "today's remaining stock" label. Both
        // labels show `repertory`.
        if (!TextUtils.isEmpty(shangpinlist.stock) && !shangpinlist.stock.equals("0")) {
            holder.tv_qianggou_xiangqing_dianji.setText("今日剩余库存:" + shangpinlist.repertory);
        } else {
            holder.tv_qianggou_xiangqing_dianji.setText("库存:" + shangpinlist.repertory);
        }
        //原价
        if (!TextUtils.isEmpty(shangpinlist.shgangpintype) && shangpinlist.shgangpintype.equals("0")) {
            holder.tv_qianggou_xiangqing_old.setVisibility(View.GONE);
        } else if (shangpinlist.shangpinyuanprice != null && !shangpinlist.shangpinyuanprice.equals("")) {
            holder.tv_qianggou_xiangqing_old.setText("原价:" + shangpinlist.shangpinyuanprice + "元");
            holder.tv_qianggou_xiangqing_old.setVisibility(View.VISIBLE);
        } else {
            holder.tv_qianggou_xiangqing_old.setVisibility(View.GONE);
        }
        //现价
        String end_price = shangpinlist.shangpinprice;
        Log.e("end_price", end_price);
        // Promotion pricing applies only when shgangpintype is "0". Any other type, or a null
        // type, shows shangpinprice.
        if (shangpinlist.shgangpintype != null) {
            if (shangpinlist.shgangpintype.equals("0")) {
                // An empty coupType or "2" goes to the rush-buy price in the else branch. coupType
                // "1" applies the discount. Other values, such as "0", show the list price
                // unchanged.
                if (!TextUtils.isEmpty(shangpinlist.coupType) && !shangpinlist.coupType.equals("2")) {
                    if (shangpinlist.coupType.equals("1")) {
                        BigDecimal price = new BigDecimal(shangpinlist.shangpinprice);
                        // basicPrice's digits, less any point, are read as the digits after a
                        // decimal point. With shangpinprice "25" and basicPrice "8", the price is
                        // 25 × 0.8, shown as "￥20.00" (2 places, half-up); "8.5" gives 0.85.
                        price = price.multiply(new BigDecimal("0." + shangpinlist.basicPrice.replace(".", "")));
                        // Rounding is half-up to two places. For example, 19.99 × 0.85 = 16.9915
                        // is shown as "￥16.99", and that string becomes end_price.
                        holder.tv_qianggou_xiangqing_new.setText("￥" + price.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                        end_price = price.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                    } else {
                        holder.tv_qianggou_xiangqing_new.setText("￥" + shangpinlist.shangpinprice);
                    }
                } else {
                    holder.tv_qianggou_xiangqing_new.setText("￥" + shangpinlist.qianggouprice);
                    end_price = shangpinlist.qianggouprice;
                    Log.e("抢购price", "抢购price" + shangpinlist.qianggouprice);
                }
            } else {
                holder.tv_qianggou_xiangqing_new.setText("￥" + shangpinlist.shangpinprice);
            }
        } else {
            holder.tv_qianggou_xiangqing_new.setText("￥" + shangpinlist.shangpinprice);
        }
        //判断显示的数量
        if (Integer.valueOf(shangpinlist.repertory) > 0 && !(new BigDecimal(end_price).doubleValue() <= 0d)) {
            holder.iv_qianggou_xiangqing_add.setVisibility(View.VISIBLE);
        } else {
            holder.iv_qianggou_xiangqing_add.setVisibility(View.GONE);
            holder.iv_qianggou_xiangqing_reduce.setVisibility(View.GONE);
            holder.tv_qianggou_xiangqing_nub.setVisibility(View.GONE);
        }
        // Reports the position captured at bind time, and reads `click` when the tap happens, so
        // setClick also applies to rows already bound.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (click != null) {
                    click.run_shangpin(position);
                }
            }
        });
        // Counts how many message sources have already filled the shared message view. Each later
        // block runs only while it is 0, so the order of precedence is set contents, then set
        // headcount, then tags, then description.
        int show_cout = 0;
        if (shangpinlist.isset != null) {
            if (shangpinlist.isset.equals("1") && show_cout == 0) {
                holder.tv_qianggou_xiangqing_message.setVisibility(View.VISIBLE);
                // Java escape sequences in proset are unescaped (for example \" becomes ") before
                // Gson parses the string as a List of ProsetBean. Malformed JSON makes Gson throw,
                // and binding of this row stops there.
                String json_proset = StringEscapeUtils.unescapeJava(shangpinlist.proset);
                List<ProsetBean> pbs;

                Gson gson = new Gson();
                pbs = gson.fromJson(json_proset, new TypeToken<List<ProsetBean>>() {
                }.getType());
                // Builds text from all sets' items. For example, items ("A", unit 1) and ("B",
                // unit 2) give "A 1份,B 2份". A null parse result leaves the text empty.
                String text_taocan = "";
                if (pbs != null) {
                    for (int k = 0; k < pbs.size(); k++) {
                        ProsetBean pb = pbs.get(k);
                        for (int j = 0; j < pb.getPs().size(); j++) {
                            // The comma goes only between entries, never before the first one.
                            if (!text_taocan.equals("")) {
                                text_taocan += ",";
                            }
                            text_taocan += pb.getPs().get(j).getName() + " " + pb.getPs().get(j).getUnit() + "份";
                        }
                    }
                }
                holder.tv_qianggou_xiangqing_message.setText(text_taocan);
                show_cout += 1;
            } else {
                holder.tv_qianggou_xiangqing_message.setVisibility(View.GONE);
            }
        }
        // For a set meal when no earlier block filled the slot, shows the headcount `pnum` in the
        // message view.
        if (show_cout == 0 &&
                !TextUtils.isEmpty(shangpinlist.isset) && shangpinlist.isset.equals("1")) {
            holder.tv_qianggou_xiangqing_message.setVisibility(View.VISIBLE);
            holder.tv_qianggou_xiangqing_message.setText("套餐适用人数:" + shangpinlist.pnum);
            show_cout += 1;
        }

        // Tags are comma-split and shown in textView16..textView21 in order. Showing tags hides
        // the message view.
        if (show_cout == 0) {
            if (shangpinlist.tags != null && !shangpinlist.tags.equals("")) {
                // String.split drops trailing empty strings. "a,," gives length 1, ",a" gives ["",
                // "a"] (length 2), and "," alone gives length 0, which falls to the hiding else
                // below.
                String[] items_tag = shangpinlist.tags.split(",");
                if (items_tag.length > 0) {
                    ((View) holder.textView16.getParent()).setVisibility(View.VISIBLE);
                    show_cout += 1;
                    holder.tv_qianggou_xiangqing_message.setVisibility(View.GONE);
                    // Unused slots are set INVISIBLE rather than GONE, so the filled tags keep
                    // their positions. For example, "a,b,c" fills 16–18 and blanks 19–21.
                    if (items_tag.length == 1) {
                        holder.textView16.setVisibility(View.VISIBLE);
                        holder.textView17.setVisibility(View.INVISIBLE);
                        holder.textView18.setVisibility(View.INVISIBLE);
                        holder.textView19.setVisibility(View.INVISIBLE);
                        holder.textView20.setVisibility(View.INVISIBLE);
                        holder.textView21.setVisibility(View.INVISIBLE);

                        holder.textView16.setText(items_tag[0]);
                    } else if (items_tag.length == 2) {
                        holder.textView16.setVisibility(View.VISIBLE);
                        holder.textView17.setVisibility(View.VISIBLE);
                        holder.textView18.setVisibility(View.INVISIBLE);
                        holder.textView19.setVisibility(View.INVISIBLE);
                        holder.textView20.setVisibility(View.INVISIBLE);
                        holder.textView21.setVisibility(View.INVISIBLE);

                        holder.textView16.setText(items_tag[0]);
                        holder.textView17.setText(items_tag[1]);
                    } else if (items_tag.length == 3) {
                        holder.textView16.setVisibility(View.VISIBLE);
                        holder.textView17.setVisibility(View.VISIBLE);
                        holder.textView18.setVisibility(View.VISIBLE);
                        holder.textView19.setVisibility(View.INVISIBLE);
                        holder.textView20.setVisibility(View.INVISIBLE);
                        holder.textView21.setVisibility(View.INVISIBLE);

                        holder.textView16.setText(items_tag[0]);
                        holder.textView17.setText(items_tag[1]);
                        holder.textView18.setText(items_tag[2]);
                    } else if (items_tag.length == 4) {
                        holder.textView16.setVisibility(View.VISIBLE);
                        holder.textView17.setVisibility(View.VISIBLE);
                        holder.textView18.setVisibility(View.VISIBLE);
                        holder.textView19.setVisibility(View.VISIBLE);
                        holder.textView20.setVisibility(View.INVISIBLE);
                        holder.textView21.setVisibility(View.INVISIBLE);

                        holder.textView16.setText(items_tag[0]);
                        holder.textView17.setText(items_tag[1]);
                        holder.textView18.setText(items_tag[2]);
                        holder.textView19.setText(items_tag[3]);
                    } else if (items_tag.length == 5) {
                        holder.textView16.setVisibility(View.VISIBLE);
                        holder.textView17.setVisibility(View.VISIBLE);
                        holder.textView18.setVisibility(View.VISIBLE);
                        holder.textView19.setVisibility(View.VISIBLE);
                        holder.textView20.setVisibility(View.VISIBLE);
                        holder.textView21.setVisibility(View.INVISIBLE);

                        holder.textView16.setText(items_tag[0]);
                        holder.textView17.setText(items_tag[1]);
                        holder.textView18.setText(items_tag[2]);
                        holder.textView19.setText(items_tag[3]);
                        holder.textView20.setText(items_tag[4]);
                    } else if (items_tag.length >= 6) {
                        holder.textView16.setVisibility(View.VISIBLE);
                        holder.textView17.setVisibility(View.VISIBLE);
                        holder.textView18.setVisibility(View.VISIBLE);
                        holder.textView19.setVisibility(View.VISIBLE);
                        holder.textView20.setVisibility(View.VISIBLE);
                        holder.textView21.setVisibility(View.VISIBLE);

                        holder.textView16.setText(items_tag[0]);
                        holder.textView17.setText(items_tag[1]);
                        holder.textView18.setText(items_tag[2]);
                        holder.textView19.setText(items_tag[3]);
                        holder.textView20.setText(items_tag[4]);
                        holder.textView21.setText(items_tag[5]);
                    }
                } else {
                    ((View) holder.textView16.getParent()).setVisibility(View.GONE);
                }
            } else {
                ((View) holder.textView16.getParent()).setVisibility(View.GONE);
            }
        } else {
            ((View) holder.textView16.getParent()).setVisibility(View.GONE);
        }

        // The description is the last fallback. If it is empty too, the message view is hidden.
        if (show_cout == 0) {
            if (!TextUtils.isEmpty(shangpinlist.shangpinscribe)) {
                holder.tv_qianggou_xiangqing_message.setVisibility(View.VISIBLE);
                holder.tv_qianggou_xiangqing_message.setText(shangpinlist.shangpinscribe);
            } else {
                holder.tv_qianggou_xiangqing_message.setVisibility(View.GONE);
            }
        }

        //商品活动相关
        if (shangpinlist.huodongid != null && !shangpinlist.huodongid.equals("")) {
            ((View) holder.tv_huodong.getParent()).setVisibility(View.VISIBLE);
            String str_porttype = "";
            // porttype "0", "1" and "2" map to the single-item, multi-item and store-wide labels.
            // Any other value leaves the prefix empty.
            if (!StringUtil.isEmpty(shangpinlist.porttype)) {
                if (shangpinlist.porttype.equals("0")) {
                    str_porttype = "单件活动";
                } else if (shangpinlist.porttype.equals("1")) {
                    str_porttype = "多件活动";
                } else if (shangpinlist.porttype.equals("2")) {
                    str_porttype = "全场活动";
                }
            }
            // coupType "0" shows "满{basicPrice}减{coupPrice}" with one icon, and "1" shows
            // "{basicPrice}折" with another. An empty coupType or "2" shows the special-price text.
            // Other values set neither the text nor the icon.
            if (!TextUtils.isEmpty(shangpinlist.coupType) && !shangpinlist.coupType.equals("2")) {
                if (shangpinlist.coupType.equals("0")) {
                    holder.imageView6.setImageResource(R.drawable.zp_man);
                    holder.tv_huodong.setText(str_porttype + "满" + shangpinlist.basicPrice + "减" + shangpinlist.coupPrice + "");
                } else if (shangpinlist.coupType.equals("1")) {
                    holder.imageView6.setImageResource(R.drawable.zp_ze);
                    holder.tv_huodong.setText(str_porttype + shangpinlist.basicPrice + "折");
                }
            } else {
                holder.tv_huodong.setText(str_porttype + "特价");
            }
        } else {
            ((View) holder.tv_huodong.getParent()).setVisibility(View.GONE);
        }

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        ViewGroup.LayoutParams params = holder.iv_qianggou_xiangqing_imange.getLayoutParams();
        // The size is applied only when the image already has LayoutParams.
        if (params != null) {
            // 图片为正方形，边长按屏幕宽度的7/9换算
            int width = (wm.getDefaultDisplay().getWidth()) * 7 / 9;
            // For example, on a 1080-px-wide display, 1080*7/9 = 840. If dp2px(6) returns 18, then
            // (840 - 18) * 2 / 6.8 ≈ 241.76, which truncates to 241 px for both width and height.
            width = (int) ((width - StringUtil.dp2px(6, context)) * 2 / 6.8);
            params.width = width;
            Log.e("图片宽度", params.width + ":" + wm.getDefaultDisplay().getWidth());
            params.height = params.width;
            holder.iv_qianggou_xiangqing_imange.setLayoutParams(params);
        }
        ((LinearLayout) (holder.iv_qianggou_xiangqing_reduce).getParent()).setVisibility(View.GONE);
        ((LinearLayout) (holder.tv_fenlei).getParent()).setVisibility(View.GONE);
        ((LinearLayout) (holder.tv_nomore).getParent()).setVisibility(View.GONE);
    }


    @Override
    public int getItemCount() {
        return item.size();
    }

    /**
     * Looks up the views of the qianggou_xiangqing_item layout once per inflated row, so binds
     * reuse the references. rootView is the row itself and receives the tap listener.
     */
    public static class VH extends RecyclerView.ViewHolder {

        public TextView tv_qianggou_xiangqing_title;
        public ImageView iv_qianggou_xiangqing_reduce;
        public TextView tv_qianggou_xiangqing_nub;
        public ImageView iv_qianggou_xiangqing_add;
        public TextView tv_kucun;
        public TextView tv_qianggou_xiangqing_message;
        public TextView tv_qianggou_xiangqing_new;
        public TextView tv_qianggou_xiangqing_old;
        public TextView tv_qianggou_xiangqing_dianji;
        public LinearLayout ll_xiangqing;
        public ImageView iv_qianggou_xiangqing_imange;
        public ImageView iv_label;
        public View rootView;
        public TextView textView16;
        public TextView textView17;
        public TextView textView18;
        public TextView textView19;
        public TextView textView20;
        public TextView textView21;
        public TextView tv_taocan;
        public CheckBox rb_select;
        public TextView tv_fenlei;
        public TextView tv_nomore;
        public ImageView imageView6;
        public TextView tv_huodong;
        public VH(View itemView) {
            super(itemView);
            rootView = itemView;
            iv_qianggou_xiangqing_imange = (ImageView) rootView.findViewById(R.id.iv_qianggou_xiangqing_imange);
            tv_qianggou_xiangqing_title = (TextView) rootView.findViewById(R.id.tv_qianggou_xiangqing_title);
            iv_qianggou_xiangqing_reduce = (ImageView) rootView.findViewById(R.id.iv_qianggou_xiangqing_reduce);
            tv_qianggou_xiangqing_nub = (TextView) rootView.findViewById(R.id.tv_qianggou_xiangqing_nub);
            iv_qianggou_xiangqing_add = (ImageView) rootView.findViewById(R.id.iv_qianggou_xiangqing_add);
            tv_kucun = (TextView) rootView.findViewById(R.id.tv_kucun);
            tv_qianggou_xiangqing_message = (TextView) rootView.findViewById(R.id.tv_qianggou_xiangqing_message);
            tv_qianggou_xiangqing_new = (TextView) rootView.findViewById(R.id.tv_qianggou_xiangqing_new);
            tv_qianggou_xiangqing_old = (TextView) rootView.findViewById(R.id.tv_qianggou_xiangqing_old);
            tv_qianggou_xiangqing_dianji = (TextView) rootView.findViewById(R.id.tv_qianggou_xiangqing_dianji);
            ll_xiangqing = (LinearLayout) rootView.findViewById(R.id.ll_xiangqing);
            iv_label= (ImageView) rootView.findViewById(R.id.iv_label);
            textView16= (TextView) rootView.findViewById(R.id.textView16);
            textView17= (TextView) rootView.findViewById(R.id.textView17);
            textView18= (TextView) rootView.findViewById(R.id.textView18);
            textView19= (TextView) rootView.findViewById(R.id.textView19);
            textView20= (TextView) rootView.findViewById(R.id.textView20);
            textView21= (TextView) rootView.findViewById(R.id.textView21);
            imageView6 = (ImageView) rootView.findViewById(R.id.imageView6);
            tv_huodong = (TextView) rootView.findViewById(R.id.tv_huodong);
            tv_taocan = (TextView) rootView.findViewById(R.id.tv_taocan);
            rb_select = (CheckBox) rootView.findViewById(R.id.rb_select);
            tv_fenlei = (TextView) rootView.findViewById(R.id.tv_fenlei);
            tv_nomore = (TextView) rootView.findViewById(R.id.tv_nomore);
        }
    }


    public click_shangpin getClick() {
        return click;
    }

    public void setClick(click_shangpin click) {
        this.click = click;
    }

    /**
     * Receives the adapter position captured when the tapped row was bound.
     */
    public interface click_shangpin {
        public void run_shangpin(int position);
    }
}
