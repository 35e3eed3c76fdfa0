/*
 * Binds a list of goods into a RecyclerView, one row per item, with a category header, image,
 * name, stock, prices, promotion label, package fee and plus/minus cart buttons. Each bind picks a
 * selling price from the item's type and coupon fields. That price decides whether the add button
 * shows, and it is written into the price text that the button handlers read back. Tapping plus or
 * minus posts a JSON command to the server URL resource, shows the shared dialog until the reply
 * arrives, and calls the update listener on success. The user id and the push registration id are
 * read once in the constructor, so setDialog must be called before any button tap, and setStarted
 * must be called before rows are bound.
 */
package com.galtevia.qiaoqixinyuan.app.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galtevia.qiaoqixinyuan.R;
import com.galtevia.qiaoqixinyuan.app.bean.ProsetBean;
import com.galtevia.qiaoqixinyuan.app.bean.Resout_Bean;
import com.galtevia.qiaoqixinyuan.app.bean.Resout_Bean_gouwuche;
import com.galtevia.qiaoqixinyuan.app.bean.Shangjia_feilei_shangpin_Bean;
import com.galtevia.qiaoqixinyuan.app.util.ImageLoaderUtil;
import com.galtevia.qiaoqixinyuan.app.util.SharedPreferencesUtil;
import com.galtevia.qiaoqixinyuan.app.util.StringUtil;
import com.galtevia.qiaoqixinyuan.app.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.apache.commons.text.StringEscapeUtils;

public class Adapter_shangpin extends RecyclerView.Adapter<Adapter_shangpin.VH> {
    /**
     * The constructor replaces this empty default with the caller's list reference, so the
     * caller's later changes show up once the adapter is notified.
     */
    private List<Shangjia_feilei_shangpin_Bean.Shangpinlist> item = new ArrayList<Shangjia_feilei_shangpin_Bean.Shangpinlist>();
    private Context context;
    private Gson gson = new Gson();
    /**
     * Read once in the constructor and sent unchanged with every add and delete request.
     */
    private String uid;
    private String token;
    private String isType = "0";

    public void setIsType(String isType) {
        this.isType = isType;
    }

    /**
     * Both request methods call show() and dismiss() on this without a null check, so it must be
     * set before the first plus or minus tap.
     */
    private Dialog dialog;

    public Dialog getDialog() {
        return dialog;
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Reads the user id from shared preferences and the JPush registration id, which is sent as
     * the token field of each cart request.
     */
    public Adapter_shangpin(Context context, List<Shangjia_feilei_shangpin_Bean.Shangpinlist> data) {
        this.item = data;
        this.context = context;
        uid = SharedPreferencesUtil.getSharePreStr(context, "uid");
        token = JPushInterface.getRegistrationID(context);
    }

    private click_shangpin click;

    /**
     * The argument passed in is the goods id of the tapped row, parsed to an int, not the row
     * position.
     */
    public interface click_shangpin {
        void run_shangpin(int pos);
    }

    @Override
    public Adapter_shangpin.VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.qianggou_xiangqing_item, parent, false);
        return new VH(view);
    }

    /**
     * When false, every bound row hides its add, minus and count views.
     */
    private boolean started = true;//活动是否开始

    public boolean isStarted() {
        return started;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    @Override
    public void onBindViewHolder(final Adapter_shangpin.VH holder, final int position) {
        Log.e("显示商品", position + "/" + getItemCount());
        final Shangjia_feilei_shangpin_Bean.Shangpinlist shangpinlist = item.get(position);

        // A header is shown on the first row and on any row whose typename differs from the row
        // before it. Types A, A, B give headers at rows 0 and 2, so the list must be grouped by
        // typename to get one header per group. The previous row's typename must not be null,
        // because equals is called on it.
        if (position == 0) {
            holder.tv_fenlei.setText(shangpinlist.typename);
            ((LinearLayout) holder.tv_fenlei.getParent()).setVisibility(View.VISIBLE);
        } else {
            if (item.get(position - 1).typename.equals(shangpinlist.typename)) {
                ((LinearLayout) holder.tv_fenlei.getParent()).setVisibility(View.GONE);
            } else {
                holder.tv_fenlei.setText(shangpinlist.typename);
                ((LinearLayout) holder.tv_fenlei.getParent()).setVisibility(View.VISIBLE);
            }
        }
        // The count and minus button appear only when something is already in the cart; a null or
        // "0" incarnum hides both.
        if (shangpinlist.incarnum == null || shangpinlist.incarnum.equals("0")) {
            holder.iv_qianggou_xiangqing_reduce.setVisibility(View.GONE);
            holder.tv_qianggou_xiangqing_nub.setVisibility(View.GONE);
        } else {
            holder.iv_qianggou_xiangqing_reduce.setVisibility(View.VISIBLE);
            holder.tv_qianggou_xiangqing_nub.setVisibility(View.VISIBLE);
            holder.tv_qianggou_xiangqing_nub.setText(shangpinlist.incarnum);
        }
        // Relative image paths get the host string resource plus "/" as a prefix; a null path
        // loads nothing.
        if (shangpinlist.shangpinimage != null) {
            if (shangpinlist.shangpinimage.startsWith("http")) {
                ImageLoader.getInstance().displayImage(shangpinlist.shangpinimage, holder.iv_qianggou_xiangqing_imange, ImageLoaderUtil.DIO());
            } else {
                ImageLoader.getInstance().displayImage(context.getResources().getString(R.string.host) + "/" + shangpinlist.shangpinimage, holder.iv_qianggou_xiangqing_imange, ImageLoaderUtil.DIO());
            }
        }
        if (shangpinlist.isset != null && shangpinlist.isset.equals("1")) {
            holder.tv_qianggou_xiangqing_title.setText("[套餐]" + shangpinlist.shangpinname);
        } else {
            holder.tv_qianggou_xiangqing_title.setText(shangpinlist.shangpinname);
        }
        // The "0" default is written back into the bean, so the Integer.valueOf below and the add
        // handler can parse repertory later.
        if (TextUtils.isEmpty(shangpinlist.repertory)) {
            shangpinlist.repertory = "0";
        }
        //库存
        if (!TextUtils.isEmpty(shangpinlist.stock) && !shangpinlist.stock.equals("0")) {
            // A non-empty stock other than "0" switches the label to today's remaining stock, and
            // both labels show repertory.
            holder.tv_qianggou_xiangqing_dianji.setText("今日剩余库存:" + shangpinlist.repertory);
        } else {
            holder.tv_qianggou_xiangqing_dianji.setText("库存:" + shangpinlist.repertory);
        }
        // The original price is hidden for shgangpintype "0"; for any other type, including null,
        // it shows only when shangpinyuanprice is non-empty.
        if (!TextUtils.isEmpty(shangpinlist.shgangpintype) && shangpinlist.shgangpintype.equals("0")) {
            holder.tv_qianggou_xiangqing_old.setVisibility(View.GONE);
        } else {
            if (shangpinlist.shangpinyuanprice != null && !shangpinlist.shangpinyuanprice.equals("")) {
                holder.tv_qianggou_xiangqing_old.setText("原价:" + shangpinlist.shangpinyuanprice + "元");
                holder.tv_qianggou_xiangqing_old.setVisibility(View.VISIBLE);
            } else {
                holder.tv_qianggou_xiangqing_old.setVisibility(View.GONE);
            }
        }
        // end_price starts as the list price and is replaced by the discounted or flash-sale price
        // below, and the add-button check further on parses it as a BigDecimal.
        String end_price = shangpinlist.shangpinprice;
        Log.e("end_price", end_price);
        // Price choice: type "0" with coupType "1" uses the discount; type "0" with another
        // non-empty coupType other than "2" uses shangpinprice; type "0" with an empty coupType or
        // "2" uses qianggouprice; any other type, or null, uses shangpinprice.
        if (shangpinlist.shgangpintype != null) {
            if (shangpinlist.shgangpintype.equals("0")) {
                if (!TextUtils.isEmpty(shangpinlist.coupType) && !shangpinlist.coupType.equals("2")) {
                    if (shangpinlist.coupType.equals("1")) { //打折
                        BigDecimal price = new BigDecimal(shangpinlist.shangpinprice);
                        // The discount digits, less any point, are read as a decimal fraction by
                        // prefixing "0.": basicPrice "8" gives 0.8, so a price of 25 shows ￥20.00,
                        // and "85" or "8.5" gives 0.85. The result is rounded half-up to two
                        // places, and shangpinprice and basicPrice must both parse as numbers.
                        price = price.multiply(new BigDecimal("0." + shangpinlist.basicPrice.replace(".", "")));
                        // The shown text must keep its single-character currency prefix, because
                        // both click handlers rebuild the price by dropping the first character of
                        // this view's text.
                        holder.tv_qianggou_xiangqing_new.setText("￥" + price.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                        end_price = price.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                    } else {
                        holder.tv_qianggou_xiangqing_new.setText("￥" + shangpinlist.shangpinprice);
                    }
                } else {  //抢购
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
        //根据库存 判断显示加减号
        if (Integer.valueOf(shangpinlist.repertory) <= 0 || started == false || new BigDecimal(end_price).doubleValue() <= 0) {
            holder.iv_qianggou_xiangqing_add.setVisibility(View.GONE);
            holder.iv_qianggou_xiangqing_reduce.setVisibility(View.GONE);
            holder.tv_qianggou_xiangqing_nub.setVisibility(View.GONE);
        } else {
            holder.iv_qianggou_xiangqing_add.setVisibility(View.VISIBLE);
        }
        //活动未开始时显示未开始提示
        if (this.started) {
            holder.tv_unstart.setVisibility(View.GONE);
        } else {
            holder.tv_unstart.setVisibility(View.VISIBLE);
        }


        // Acts only when both incarnum and repertory are non-empty, and adds only while stock
        // exceeds the in-cart count: repertory 5 with incarnum 4 sends the request, 5 with 5 shows
        // the out-of-stock toast.
        holder.iv_qianggou_xiangqing_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtil.isEmpty(shangpinlist.incarnum) && !StringUtil.isEmpty(shangpinlist.repertory)) {
                    if (Integer.parseInt(shangpinlist.repertory) > Integer.parseInt(shangpinlist.incarnum)) {
                        String price = holder.tv_qianggou_xiangqing_new.getText().toString().substring(1);
                        gw_addgouwuche(price, shangpinlist.goodsid, shangpinlist.shopid);
                    } else {
                        ToastUtil.showToast(context, "库存不足");
                    }
                }
            }
        });
        // Unlike add, minus sends the delete request with no count or stock check.
        holder.iv_qianggou_xiangqing_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String price = holder.tv_qianggou_xiangqing_new.getText().toString().substring(1);
                gw_getdelatenub(shangpinlist.goodsid, price, shangpinlist.shopid);
            }
        });
        // goodsid must parse as an int, or the tap throws NumberFormatException.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (click != null) {
                    click.run_shangpin(Integer.parseInt(shangpinlist.goodsid));
                }
            }
        });

        //底部套餐
        int show_cout = 0;  //显示多少
        // The message area and the tag row are reset first because holders are reused. show_cout
        // then lets the first source that fills the area win, in this order: set contents, set
        // headcount, tags, then description.
        holder.tv_qianggou_xiangqing_message.setVisibility(View.GONE);
        ((View)holder.textView16.getParent()).setVisibility(View.GONE);

        // show_cout is still 0 here, so the branch is taken exactly when isset is "1".
        if (shangpinlist.isset != null) {
            if (shangpinlist.isset.equals("1") && show_cout == 0) {
                if (!StringUtil.isEmpty(shangpinlist.proset)) {
                    holder.tv_qianggou_xiangqing_message.setVisibility(View.VISIBLE);
                    // proset is Java-unescaped and then parsed as a list of ProsetBean. Every ps
                    // entry of every bean is joined as "name unit份" with commas, so two entries
                    // give "A 1份,B 2份". A result with no entries hides the area and leaves
                    // show_cout at 0 for the next source.
                    String json_proset = StringEscapeUtils.unescapeJava(shangpinlist.proset);
                    List<ProsetBean> pbs = gson.fromJson(json_proset, new TypeToken<List<ProsetBean>>() {
                    }.getType());
                    String text_taocan = "";
                    if (pbs != null) {
                        for (int k = 0; k < pbs.size(); k++) {
                            ProsetBean pb = pbs.get(k);
                            for (int j = 0; j < pb.getPs().size(); j++) {
                                if (!text_taocan.equals("")) {
                                    text_taocan = text_taocan + ",";
                                }
                                text_taocan = text_taocan + pb.getPs().get(j).getName() + " " + pb.getPs().get(j).getUnit() + "份";
                            }
                        }
                    }
                    if (StringUtil.isEmpty(text_taocan)) {
                        holder.tv_qianggou_xiangqing_message.setVisibility(View.GONE);
                    } else {
                        holder.tv_qianggou_xiangqing_message.setText(text_taocan);
                        show_cout++;
                    }
                } else {
                    holder.tv_qianggou_xiangqing_message.setVisibility(View.GONE);
                }
            } else {
                holder.tv_qianggou_xiangqing_message.setVisibility(View.GONE);
            }
        } else {
            holder.tv_qianggou_xiangqing_message.setVisibility(View.GONE);
        }

        // The set headcount is used only when the contents text was empty or absent and the item
        // is still a set with a non-empty pnum.
        if (show_cout == 0) { //适用人数
            if (!TextUtils.isEmpty(shangpinlist.isset) && shangpinlist.isset.equals("1") && !TextUtils.isEmpty(shangpinlist.pnum)) {
                holder.tv_qianggou_xiangqing_message.setVisibility(View.VISIBLE);
                holder.tv_qianggou_xiangqing_message.setText("套餐适用人数" + ":" + shangpinlist.pnum);
                show_cout++;
            }
        }

        if (show_cout == 0) {  //tag
            if (shangpinlist.tags != null && !shangpinlist.tags.equals("")) {
                // Tags are split on commas and empty pieces are dropped, so "a,,b" yields two
                // tags, and a string of only commas hides the row. At most six are shown. Unused
                // slots are INVISIBLE rather than GONE, so they still take up their space.
                String[] items_tag = shangpinlist.tags.split(",");
                List<String> list_tag = new ArrayList<>();
                for (int i = 0; i < items_tag.length; i++) {
                    if (!StringUtil.isEmpty(items_tag[i])) {
                        list_tag.add(items_tag[i]);
                    }
                }
                items_tag = list_tag.toArray(new String[list_tag.size()]);
                if (items_tag.length > 0) {
                    ((View)holder.textView16.getParent()).setVisibility(View.VISIBLE);
                    show_cout++;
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
                    } else if (items_tag.length >= 6) {  //大于等于6个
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
                    //不显示
                    ((View)holder.textView16.getParent()).setVisibility(View.GONE);
                }
            } else {  //不显示
                ((View)holder.textView16.getParent()).setVisibility(View.GONE);
            }
        } else {  //不显示
            ((View)holder.textView16.getParent()).setVisibility(View.GONE);
        }
        // The description is the last fallback and only fills the message area when nothing
        // earlier did.
        if (show_cout == 0) { //商品描述
            if (!TextUtils.isEmpty(shangpinlist.shangpinscribe)) {
                holder.tv_qianggou_xiangqing_message.setVisibility(View.VISIBLE);
                holder.tv_qianggou_xiangqing_message.setText(shangpinlist.shangpinscribe);

            } else {
                holder.tv_qianggou_xiangqing_message.setVisibility(View.GONE);
            }
        }

        //活动
        if (shangpinlist.huodongid != null && !shangpinlist.huodongid.equals("")) {
            holder.tv_huodong.setVisibility(View.VISIBLE);
            if (!StringUtil.isEmpty(shangpinlist.porttype) && !shangpinlist.porttype.equals("0")) {
                if (shangpinlist.porttype.equals("1")) {
                } else if (shangpinlist.porttype.equals("2")) {
                }
            }
            String str_porttype = "";
            //满X减Y
            if (!TextUtils.isEmpty(shangpinlist.coupType) && !shangpinlist.coupType.equals("2")) {
                // coupType "0" shows a spend-X-save-Y label from basicPrice and coupPrice, and "1"
                // shows a discount label from basicPrice. An empty coupType or "2" shows the
                // special-price text without changing the icon.
                if (shangpinlist.coupType.equals("0")) {
                    holder.imageView6.setImageResource(R.drawable.zp_man);
                    holder.tv_huodong.setText(str_porttype + "满" + shangpinlist.basicPrice + "减" + shangpinlist.coupPrice);
                } else if (shangpinlist.coupType.equals("1")) {
                    holder.imageView6.setImageResource(R.drawable.zp_ze);
                    holder.tv_huodong.setText(str_porttype + shangpinlist.basicPrice + "折");
                }
            } else {
                holder.tv_huodong.setText(str_porttype + "特价");
            }
        } else {
            holder.tv_huodong.setVisibility(View.GONE);
        }

        //图片大小
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        ViewGroup.LayoutParams params = holder.iv_qianggou_xiangqing_imange.getLayoutParams();
        if (params != null) {
            // The thumbnail is sized from the screen width: 7/9 of the width, less 6dp, times
            // 2/6.8. On a 1080 px screen with 6dp at 18 px, 840 less 18 gives 822, times 2 is
            // 1644, and 1644 / 6.8 truncates to 241.
            int width = 7 * wm.getDefaultDisplay().getWidth() / 9;
            width = (int) ((2 * (width - StringUtil.dp2px(6, context))) / 6.8);
            params.width = width;
            Log.e("图片宽度", params.width + ":" + wm.getDefaultDisplay().getWidth());
            // 图片高度与宽度相同
            params.height = params.width;
            // The height is set equal to this width, so the thumbnail is square.
            holder.iv_qianggou_xiangqing_imange.setLayoutParams(params);
        }

        //包装费
        if (!TextUtils.isEmpty(shangpinlist.packageprice)) {
            if (new BigDecimal(shangpinlist.packageprice).doubleValue() > 0) {
                ((LinearLayout) holder.tv_packageprice.getParent()).setVisibility(View.VISIBLE);
                holder.tv_packageprice.setText("需送货，包装费:" + "￥" + shangpinlist.packageprice + "元");
            } else {
                ((LinearLayout) holder.tv_packageprice.getParent()).setVisibility(View.GONE);
            }
        } else {
            ((LinearLayout) holder.tv_packageprice.getParent()).setVisibility(View.GONE);
        }

        holder.tv_unstart.setVisibility(View.GONE);
        // Only the last row shows the end-of-list footer.
        if (position == getItemCount() - 1) {
            ((LinearLayout) holder.tv_nomore.getParent()).setVisibility(View.VISIBLE);
        } else {
            ((LinearLayout) holder.tv_nomore.getParent()).setVisibility(View.GONE);
        }
    }

    /**
     * Called with zero after a successful add or delete, so the host can refresh its totals.
     */
    private if_update_info interface_update_info;

    public interface if_update_info {
        public void update_info(BigDecimal price);
    }

    public if_update_info getInterface_update_info() {
        return interface_update_info;
    }

    public void setInterface_update_info(if_update_info interface_update_info) {
        this.interface_update_info = interface_update_info;
    }

    @Override
    public int getItemCount() {
        return item.size();
    }

    /**
     * Looks up every child view once per inflated row, so binding reuses the references instead of
     * searching again.
     */
    public static class VH extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView iv_qianggou_xiangqing_imange;
        public TextView tv_qianggou_xiangqing_title;
        public TextView tv_kucun, tv_qianggou_xiangqing_nub;
        public ImageView iv_qianggou_xiangqing_add, iv_qianggou_xiangqing_reduce;  //增加
        public TextView tv_qianggou_xiangqing_message, tv_huodong, tv_unstart, tv_nomore, tv_taocan;
        public TextView tv_qianggou_xiangqing_new, tv_qianggou_xiangqing_old, tv_qianggou_xiangqing_dianji;
        public TextView textView16, textView17, textView18, textView19, textView20, textView21, tv_fenlei, tv_packageprice;
        public ImageView iv_label, imageView6;
        public LinearLayout ll_xiangqing;

        public VH(View itemView) {
            super(itemView);
            rootView = itemView;
            iv_qianggou_xiangqing_imange = (ImageView) rootView.findViewById(R.id.iv_qianggou_xiangqing_imange);
            tv_qianggou_xiangqing_title = (TextView) rootView.findViewById(R.id.tv_qianggou_xiangqing_title);
            iv_qianggou_xiangqing_reduce = (ImageView) rootView.findViewById(R.id.iv_qianggou_xiangqing_reduce);
            tv_qianggou_xiangqing_nub = (TextView) rootView.findViewById(R.id.tv_qianggou_xiangqing_nub);
            iv_qianggou_xiangqing_add = (ImageView) rootView.findViewById(R.id.iv_qianggou_xiangqing_add);
            tv_kucun = ((TextView) rootView.findViewById(R.id.tv_kucun));
            tv_qianggou_xiangqing_message = (TextView) rootView.findViewById(R.id.tv_qianggou_xiangqing_message);
            tv_qianggou_xiangqing_new = (TextView) rootView.findViewById(R.id.tv_qianggou_xiangqing_new);
            tv_qianggou_xiangqing_old = (TextView) rootView.findViewById(R.id.tv_qianggou_xiangqing_old);
            tv_qianggou_xiangqing_dianji = (TextView) rootView.findViewById(R.id.tv_qianggou_xiangqing_dianji);
            ll_xiangqing = (LinearLayout) rootView.findViewById(R.id.ll_xiangqing);
            iv_label = (ImageView) rootView.findViewById(R.id.iv_label);
            textView16 = (TextView) rootView.findViewById(R.id.textView16);
            textView17 = (TextView) rootView.findViewById(R.id.textView17);
            textView18 = (TextView) rootView.findViewById(R.id.textView18);
            textView19 = (TextView) rootView.findViewById(R.id.textView19);
            textView20 = (TextView) rootView.findViewById(R.id.textView20);
            textView21 = (TextView) rootView.findViewById(R.id.textView21);
            imageView6 = (ImageView) rootView.findViewById(R.id.imageView6);
            tv_huodong = (TextView) rootView.findViewById(R.id.tv_huodong);
            tv_taocan = (TextView) rootView.findViewById(R.id.tv_taocan);
            tv_fenlei = (TextView) rootView.findViewById(R.id.tv_fenlei);
            tv_packageprice = (TextView) rootView.findViewById(R.id.tv_packageprice);
            tv_unstart = (TextView) rootView.findViewById(R.id.tv_unstart);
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
     * Builds the addCartGoods command in a LinkedHashMap so the JSON keeps the insertion order,
     * and sends the whole JSON as a single form field named "json". String.valueOf turns a null id
     * into the text "null" rather than failing.
     */
    private void gw_addgouwuche(final String goodsprice, final String goodsId, final String shangjiaId) {
        Map<String, String> params = new HashMap<>();
        Map<String, String> body = new LinkedHashMap<>();
        body.put("cmd", "addCartGoods");
        body.put("uid", String.valueOf(uid));
        body.put("shangjiaId", String.valueOf(shangjiaId));
        body.put("goodsprice", String.valueOf(goodsprice));
        body.put("goodsid", String.valueOf(goodsId));
        body.put("token", String.valueOf(token));
        String json = gson.toJson(body);
        Log.e("添加商品到购物车", json);
        params.put("json", json);
        dialog.show();
        OkHttpUtils.post().url(context.getString(R.string.url)).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showToast(context, e.getLocalizedMessage());
                dialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                dialog.dismiss();
                Resout_Bean_gouwuche resout_bean_gouwuche = gson.fromJson(response, Resout_Bean_gouwuche.class);
                // A result of "0" counts as success; any other result shows the server's
                // resultNote.
                if (resout_bean_gouwuche.result.equals("0")) {
                    ToastUtil.showToast(context, "添加购物车成功");
                    if (interface_update_info != null) {
                        interface_update_info.update_info(new BigDecimal("0"));
                    }
                } else {
                    ToastUtil.showToast(context, resout_bean_gouwuche.resultNote);
                }
            }
        });
    }

    /**
     * The key spellings differ from the add request (shangjiaid, goodsId), so each request must
     * keep its keys exactly as written.
     */
    private void gw_getdelatenub(final String goodsId, final String goodsprice, final String shangjiaId) { //删除购物车
        Map<String, String> params = new HashMap<>();
        Map<String, String> body = new LinkedHashMap<>();
        body.put("cmd", "deleteCartGoods");
        body.put("shangjiaid", String.valueOf(shangjiaId));
        body.put("uid", String.valueOf(uid));
        body.put("goodsId", String.valueOf(goodsId));
        body.put("goodsprice", String.valueOf(goodsprice));
        body.put("token", String.valueOf(token));
        String json = gson.toJson(body);
        params.put("json", json);
        dialog.show();
        OkHttpUtils.post().url(context.getString(R.string.url)).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showToast(context, e.getLocalizedMessage());
                dialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                // The dialog is dismissed in both branches, so it closes whether the delete
                // succeeds or the server reports an error.
                Resout_Bean resout_bean = gson.fromJson(response, Resout_Bean.class);
                if (resout_bean.result.equals("0")) {
                    ToastUtil.showToast(context, "删除购物车数量成功");
                    if (interface_update_info != null) {
                        interface_update_info.update_info(new BigDecimal("0"));
                    }
                    dialog.dismiss();
                } else {
                    ToastUtil.showToast(context, resout_bean.resultNote);
                    dialog.dismiss();
                }
            }
        });
    }
}
