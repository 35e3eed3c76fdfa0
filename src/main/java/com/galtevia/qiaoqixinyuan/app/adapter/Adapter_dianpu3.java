/*
 * Builds a three-row shop page for a ListView: row 0 shows merchant details, service and payment
 * labels, up to five coupons and a scrolling notice; row 1 is a two-tab bar; row 2 holds two
 * RecyclerViews. Row 2 shows either categories on the left with a flat goods list on the right, or
 * the activity list alone, chosen by index. The constructor creates three child adapters over this
 * class's own lists, and row 2's getView refills those lists in place from the beans the host has
 * set. The callback setters forward to those child adapters, and canscroll is read live by the
 * inner lists' layout managers. update_shangpin re-applies cart counts from gouwuche_bean to the
 * goods already loaded.
 */
package com.galtevia.qiaoqixinyuan.app.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galtevia.qiaoqixinyuan.R;
import com.galtevia.qiaoqixinyuan.app.activity.Shangjia_xiangqing_Activity;
import com.galtevia.qiaoqixinyuan.app.bean.Dianpu_huodong_Bean;
import com.galtevia.qiaoqixinyuan.app.bean.Home_Bean;
import com.galtevia.qiaoqixinyuan.app.bean.Pay_way_Bean;
import com.galtevia.qiaoqixinyuan.app.bean.Shangjia_feilei_shangpin_Bean;
import com.galtevia.qiaoqixinyuan.app.bean.Shangjia_shangpin_fenlei_Bean;
import com.galtevia.qiaoqixinyuan.app.bean.ShopgouwucheBean;
import com.galtevia.qiaoqixinyuan.app.util.ImageLoaderUtil;
import com.galtevia.qiaoqixinyuan.app.util.StringUtil;
import com.galtevia.qiaoqixinyuan.app.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptButton;
import me.leefeng.promptlibrary.PromptButtonListener;
import me.leefeng.promptlibrary.PromptDialog;

public class Adapter_dianpu3 extends BaseAdapter {
    /**
     * Not used for drawing here; setDialog forwards it to the goods adapter.
     */
    private Dialog dialog; //传给商品适配器的弹窗
    private Adapter_huodong.click_huodong if_click_huodong;//活动item的点击
    Adapter_shangpin_fenlei adapter_shangpin_fenlei;//商品分类
    Adapter_shangpin adapter_shangpin;//商品
    Adapter_huodong adapter_huodong;//活动
    /**
     * These three lists are the same objects the child adapters were built over, so they are
     * cleared and refilled rather than reassigned, and each refill needs a notify on its adapter.
     */
    ArrayList<Shangjia_shangpin_fenlei_Bean.Shangpinfenlei> list_shangpin_fenlei = new ArrayList<>();
    ArrayList<Shangjia_feilei_shangpin_Bean.Shangpinlist> list_shangpin = new ArrayList<>();
    ArrayList<Home_Bean.Huodongmodel> list_huodong = new ArrayList<>();
    private Context context;
    /**
     * Source for every field in row 0; while it is null, row 0 is the bare inflated layout with no
     * text, labels or listeners.
     */
    private Pay_way_Bean pay_way_bean;
    /**
     * Read only when row 2 is bound; its categories replace the goods data only when its result is
     * "0".
     */
    private Shangjia_shangpin_fenlei_Bean fenlei_bean;
    private Dianpu_huodong_Bean huodong_bean;
    /**
     * Tab position: 0 selects the goods tab and category/goods lists, any other value the activity
     * list; row 1 passes it to getTabAt, so the meaningful values are 0 and 1.
     */
    private int index = 0;
    /**
     * Read by both inner layout managers each time they are asked whether they can scroll
     * vertically, so changing it takes effect without re-binding row 2.
     */
    private boolean canscroll = false;
    private Adapter_shangpin.click_shangpin if_click_shangpin;
    private Adapter_shangpin.if_update_info if_update_info;
    private ShopgouwucheBean gouwuche_bean;
    /**
     * Receives coupon taps and notice taps from row 0; every call site checks it for null first.
     */
    private interface_paomadeng if_paomadeng;

    public interface_paomadeng getIf_paomadeng() {
        return if_paomadeng;
    }

    public void setIf_paomadeng(interface_paomadeng if_paomadeng) {
        this.if_paomadeng = if_paomadeng;
    }

    public Adapter_shangpin.click_shangpin getIf_click_shangpin() {
        return if_click_shangpin;
    }

    /**
     * Forwards straight to the goods adapter, which the constructor always creates, so this can be
     * called any time after construction.
     */
    public void setIf_click_shangpin(Adapter_shangpin.click_shangpin if_click_shangpin) {
        this.if_click_shangpin = if_click_shangpin;
        adapter_shangpin.setClick(if_click_shangpin);
    }

    public Adapter_shangpin.if_update_info getIf_update_info() {
        return if_update_info;
    }

    /**
     * Same forwarding pattern as setIf_click_shangpin, targeting the goods adapter's update hook.
     */
    public void setIf_update_info(Adapter_shangpin.if_update_info if_update_info) {
        this.if_update_info = if_update_info;
        adapter_shangpin.setInterface_update_info(this.if_update_info);
    }

    public Adapter_huodong.click_huodong getIf_click_huodong() {
        return if_click_huodong;
    }

    /**
     * Passes the listener on to the activity adapter that backs the right-hand list when index is
     * not 0.
     */
    public void setIf_click_huodong(Adapter_huodong.click_huodong if_click_huodong) {
        this.if_click_huodong = if_click_huodong;
        adapter_huodong.setClick(this.if_click_huodong);
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
        adapter_shangpin.setDialog(this.dialog);
    }

    /**
     * Resets each loaded goods item's incarnum to "0", then scans every cart group's goods for the
     * same goodsid and copies that count. If an id appears in several groups, the last match wins;
     * for example, goods "a" found in group 0 with "1" and group 2 with "3" ends at "3", and goods
     * absent from the cart stay "0". gouwuche_bean must be set, and unlike row 2's loading its
     * result is not checked.
     */
    public void update_shangpin() {
        for (int i = 0; i < list_shangpin.size(); i++) {
            String goodid = list_shangpin.get(i).goodsid;
            list_shangpin.get(i).incarnum = "0";
            for (int k = 0; k < gouwuche_bean.getItems().size(); k++) {
                for (int l = 0; l < gouwuche_bean.getItems().get(k).getLt_cartgoods().size(); l++) {
                    if (goodid.equals(gouwuche_bean.getItems().get(k).getLt_cartgoods().get(l).getGoodsid())) {
                        list_shangpin.get(i).incarnum = gouwuche_bean.getItems().get(k).getLt_cartgoods().get(l).getGoodsNum();
                    }
                }
            }
        }

        // Only the goods adapter is notified; the category list and this adapter are left as they
        // are.
        adapter_shangpin.notifyDataSetChanged();
    }

    /**
     * Child adapters are built here over the field lists, so the callback setters and getView can
     * rely on them existing.
     */
    public Adapter_dianpu3(Context context) {
        this.context = context;
        adapter_shangpin_fenlei = new Adapter_shangpin_fenlei(context, list_shangpin_fenlei);
        adapter_shangpin = new Adapter_shangpin(context, list_shangpin);
        adapter_huodong = new Adapter_huodong(list_huodong, context);

    }

    public int getIndex() {
        return index;
    }

    /**
     * Does not notify; the host must call notifyDataSetChanged for rows 1 and 2 to re-bind with
     * the new tab.
     */
    public void setIndex(int index) {
        this.index = index;
    }


    public Pay_way_Bean getPay_way_bean() {
        return pay_way_bean;
    }

    public void setPay_way_bean(Pay_way_Bean pay_way_bean) {
        this.pay_way_bean = pay_way_bean;
    }

    public Shangjia_shangpin_fenlei_Bean getFenlei_bean() {
        return fenlei_bean;
    }

    public void setFenlei_bean(Shangjia_shangpin_fenlei_Bean fenlei_bean) {
        this.fenlei_bean = fenlei_bean;
    }

    public Dianpu_huodong_Bean getHuodong_bean() {
        return huodong_bean;
    }

    public void setHuodong_bean(Dianpu_huodong_Bean huodong_bean) {
        this.huodong_bean = huodong_bean;
    }

    public ShopgouwucheBean getGouwuche_bean() {
        return gouwuche_bean;
    }

    public void setGouwuche_bean(ShopgouwucheBean gouwuche_bean) {
        this.gouwuche_bean = gouwuche_bean;
    }

    @Override
    public int getCount() {
        // Always exactly three rows: header, tab bar and content, whatever data has been loaded.
        return 3;
    }

    @Override
    public Object getItem(int position) {
        // Rows are located by position only, so no item object or stable id is provided.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    public boolean isCanscroll() {
        return canscroll;
    }

    public void setCanscroll(boolean canscroll) {
        this.canscroll = canscroll;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = null;
        Log.e("获取view", position + "");
        if (position == 0) {
            v = View.inflate(context, R.layout.dianpu3_head1, null);
            ImageView dianpu_xiangqing__icon = (ImageView) v.findViewById(R.id.dianpu_xiangqing__icon);//商家头像
            TextView dianpu_xiangqing_title = (TextView) v.findViewById(R.id.dianpu_xiangqing_title);//商家名称
            TextView tv_address = (TextView) v.findViewById(R.id.tv_address);//商家地址
            ImageView iv_phone = (ImageView) v.findViewById(R.id.iv_phone);//商家电话
            TextView dianpu_xiangqing_time = (TextView) v.findViewById(R.id.dianpu_xiangqing_time);//商家开放时间
            TextView tv_shuoming1 = (TextView) v.findViewById(R.id.tv_shuoming1);//说明1
            TextView tv_shuoming2 = (TextView) v.findViewById(R.id.tv_shuoming2);//说明2
            TextView tv_shuoming3 = (TextView) v.findViewById(R.id.tv_shuoming3);//说明3
            TextView tv_shuoming4 = (TextView) v.findViewById(R.id.tv_shuoming4);//说明4
            TextView tv_desc = (TextView) v.findViewById(R.id.tv_desc);
            RelativeLayout rl_coupon1 = (RelativeLayout) v.findViewById(R.id.rl_coupon1);//优惠券
            RelativeLayout rl_coupon2 = (RelativeLayout) v.findViewById(R.id.rl_coupon2);//优惠券
            RelativeLayout rl_coupon3 = (RelativeLayout) v.findViewById(R.id.rl_coupon3);//优惠券
            RelativeLayout rl_coupon4 = (RelativeLayout) v.findViewById(R.id.rl_coupon4);//优惠券
            RelativeLayout rl_coupon5 = (RelativeLayout) v.findViewById(R.id.rl_coupon5);//优惠券
            TextView tv_coupon1 = (TextView) v.findViewById(R.id.tv_coupon1);//优惠券的文本
            TextView tv_coupon2 = (TextView) v.findViewById(R.id.tv_coupon2);//优惠券的文本
            TextView tv_coupon3 = (TextView) v.findViewById(R.id.tv_coupon3);//优惠券的文本
            TextView tv_coupon4 = (TextView) v.findViewById(R.id.tv_coupon4);//优惠券的文本
            TextView tv_coupon5 = (TextView) v.findViewById(R.id.tv_coupon5);//优惠券的文本
            LinearLayout ll_coupons = (LinearLayout) v.findViewById(R.id.ll_coupons);//优惠券的父控件

            // Everything that fills row 0 lives inside this check.
            if (pay_way_bean != null) {//加载头像
                // Icon paths that do not start with "http" are treated as relative and prefixed
                // with the host string resource and "/".
                if (pay_way_bean.shangjiaicon.startsWith("http")) {
                    ImageLoader.getInstance().displayImage(pay_way_bean.shangjiaicon, dianpu_xiangqing__icon, ImageLoaderUtil.DIO());
                } else {
                    ImageLoader.getInstance().displayImage(context.getResources().getString(R.string.host) + "/" + pay_way_bean.shangjiaicon, dianpu_xiangqing__icon, ImageLoaderUtil.DIO());
                }

                dianpu_xiangqing_title.setText(pay_way_bean.shangjianame);//加载商家名称
                tv_address.setText(pay_way_bean.shangjiaaddress);//商家详细地址
                iv_phone.setOnClickListener(new View.OnClickListener() {//点击弹框,提示
                    @Override
                    public void onClick(View view) {
                        // Casts the context to Activity, so this adapter must be created with an
                        // Activity context for the phone dialog to open.
                        PromptDialog pdialog = new PromptDialog((Activity) context);
                        // The dialog opens only when a phone number is present; otherwise the tap
                        // does nothing.
                        if (pay_way_bean != null && pay_way_bean.shangjiaphone != null) {
                            pdialog.showWarnAlert(pay_way_bean.shangjiaphone, new PromptButton("复制号码", new PromptButtonListener() {
                                @Override
                                public void onClick(PromptButton promptButton) {
                                    try {
                                        // Copying is wrapped in try so a clipboard failure is only
                                        // logged, without the success toast.
                                        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                        ClipData myClip = ClipData.newPlainText("phone_number", pay_way_bean.shangjiaphone);
                                        cm.setPrimaryClip(myClip);
                                        Toast.makeText(context, "复制号码成功", Toast.LENGTH_SHORT).show();
                                    } catch (Exception e) {
                                        Log.e("复制到剪切板错误", e.toString());
                                    }
                                }
                            }), new PromptButton("拨打", new PromptButtonListener() {
                                @Override
                                public void onClick(PromptButton promptButton) {
                                    // ACTION_DIAL opens the dialer with the number filled in; the
                                    // user still has to place the call.
                                    Intent intent = new Intent(Intent.ACTION_DIAL);
                                    Uri data = Uri.parse("tel:" + pay_way_bean.shangjiaphone);
                                    intent.setData(data);
                                    context.startActivity(intent);
                                }
                            }));
                        }
                    }
                });
                if (pay_way_bean.yingyeTime != null) {
                    dianpu_xiangqing_time.setText(pay_way_bean.yingyeTime);
                }
                // Labels fill the four tv_shuoming slots in order, with show_count as the next
                // free slot. shangpinway "1" adds in-store, "0" adds delivery and "2" adds both;
                // payway "1" adds pay-on-meeting, "0" adds online and "2" adds both. Example:
                // shangpinway "2" and payway "0" fill slots 1 to 3 and leave show_count at 3.
                TextView tview = null;
                int show_count = 0;//统计显示的个数
                if (pay_way_bean.shangpinway != null && (pay_way_bean.shangpinway.equals("1") || pay_way_bean.shangpinway.equals("2"))) {
                    if (show_count == 0) {
                        tview = tv_shuoming1;
                    } else if (show_count == 1) {
                        tview = tv_shuoming2;
                    } else if (show_count == 2) {
                        tview = tv_shuoming3;
                    } else if (show_count == 3) {
                        tview = tv_shuoming4;
                    }
                    tview.setText("到店消费");
                    show_count = show_count + 1;
                }
                // Runs after the in-store check so that, when shangpinway is "2", delivery goes
                // into the slot after in-store.
                if (pay_way_bean.shangpinway != null && (pay_way_bean.shangpinway.equals("0") || pay_way_bean.shangpinway.equals("2"))) {
                    if (show_count == 0) {
                        tview = tv_shuoming1;
                    } else if (show_count == 1) {
                        tview = tv_shuoming2;
                    } else if (show_count == 2) {
                        tview = tv_shuoming3;
                    } else if (show_count == 3) {
                        tview = tv_shuoming4;
                    }
                    tview.setText("送货上门[商家自送]");
                    show_count = show_count + 1;
                }
                // Four checks can add at most four labels, so show_count never passes 3 when a
                // slot is chosen, and tview is always assigned before use.
                if (pay_way_bean.payway != null && (pay_way_bean.payway.equals("1") || pay_way_bean.payway.equals("2"))) {
                    if (show_count == 0) {
                        tview = tv_shuoming1;
                    } else if (show_count == 1) {
                        tview = tv_shuoming2;
                    } else if (show_count == 2) {
                        tview = tv_shuoming3;
                    } else if (show_count == 3) {
                        tview = tv_shuoming4;
                    }
                    tview.setText("见面付款");
                    show_count = show_count + 1;
                }
                if (pay_way_bean.payway != null && (pay_way_bean.payway.equals("0") || pay_way_bean.payway.equals("2"))) {
                    if (show_count == 0) {
                        tview = tv_shuoming1;
                    } else if (show_count == 1) {
                        tview = tv_shuoming2;
                    } else if (show_count == 2) {
                        tview = tv_shuoming3;
                    } else if (show_count == 3) {
                        tview = tv_shuoming4;
                    }
                    tview.setText("线上付款");
                    show_count = show_count + 1;
                }

                // Shows the parent of each filled slot and hides the rest with INVISIBLE, which
                // keeps their space in the layout; with show_count 3, only the fourth parent is
                // hidden.
                if (show_count == 0) {
                    ((LinearLayout) tv_shuoming1.getParent()).setVisibility(View.INVISIBLE);
                    ((LinearLayout) tv_shuoming2.getParent()).setVisibility(View.INVISIBLE);
                    ((LinearLayout) tv_shuoming3.getParent()).setVisibility(View.INVISIBLE);
                    ((LinearLayout) tv_shuoming4.getParent()).setVisibility(View.INVISIBLE);
                } else if (show_count == 1) {
                    ((LinearLayout) tv_shuoming1.getParent()).setVisibility(View.VISIBLE);
                    ((LinearLayout) tv_shuoming2.getParent()).setVisibility(View.INVISIBLE);
                    ((LinearLayout) tv_shuoming3.getParent()).setVisibility(View.INVISIBLE);
                    ((LinearLayout) tv_shuoming4.getParent()).setVisibility(View.INVISIBLE);
                } else if (show_count == 2) {
                    ((LinearLayout) tv_shuoming1.getParent()).setVisibility(View.VISIBLE);
                    ((LinearLayout) tv_shuoming2.getParent()).setVisibility(View.VISIBLE);
                    ((LinearLayout) tv_shuoming3.getParent()).setVisibility(View.INVISIBLE);
                    ((LinearLayout) tv_shuoming4.getParent()).setVisibility(View.INVISIBLE);
                } else if (show_count == 3) {
                    ((LinearLayout) tv_shuoming1.getParent()).setVisibility(View.VISIBLE);
                    ((LinearLayout) tv_shuoming2.getParent()).setVisibility(View.VISIBLE);
                    ((LinearLayout) tv_shuoming3.getParent()).setVisibility(View.VISIBLE);
                    ((LinearLayout) tv_shuoming4.getParent()).setVisibility(View.INVISIBLE);
                } else if (show_count == 4) {
                    ((LinearLayout) tv_shuoming1.getParent()).setVisibility(View.VISIBLE);
                    ((LinearLayout) tv_shuoming2.getParent()).setVisibility(View.VISIBLE);
                    ((LinearLayout) tv_shuoming3.getParent()).setVisibility(View.VISIBLE);
                    ((LinearLayout) tv_shuoming4.getParent()).setVisibility(View.VISIBLE);
                }

                // All five coupon texts report the same click_coupon with no index, so the host
                // cannot tell which coupon was tapped.
                tv_coupon1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (if_paomadeng != null) {
                            if_paomadeng.click_coupon();
                        }
                    }
                });
                tv_coupon2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (if_paomadeng != null) {
                            if_paomadeng.click_coupon();
                        }
                    }
                });
                tv_coupon3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (if_paomadeng != null) {
                            if_paomadeng.click_coupon();
                        }
                    }
                });
                tv_coupon4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (if_paomadeng != null) {
                            if_paomadeng.click_coupon();
                        }
                    }
                });
                tv_coupon5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (if_paomadeng != null) {
                            if_paomadeng.click_coupon();
                        }
                    }
                });


                // Setting any listener makes the coupon strip clickable, so taps on it outside the
                // coupon texts stop here instead of reaching the row's own listener that opens
                // merchant details.
                ll_coupons.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                /**公告加载*/
                String shopdesc = StringUtil.replaceBlank(pay_way_bean.shopDesc);
                // The leading spaces push the notice text in from the start, so the marquee begins
                // with a gap.
                tv_desc.setText("            " + shopdesc);
                // Marquee ellipsizing scrolls only while the view is selected, which is why
                // setSelected(true) follows.
                tv_desc.setEllipsize(TextUtils.TruncateAt.valueOf("MARQUEE"));
                tv_desc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (if_paomadeng != null) {
                            if_paomadeng.click_paomadeng();
                        }
                    }
                });
                // Starts the marquee; a newly inflated view is not selected by default, so without
                // this the notice would stay still.
                tv_desc.setSelected(true);
                ((LinearLayout) tv_desc.getParent()).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (if_paomadeng != null) {
                            if_paomadeng.click_paomadeng();
                        }
                    }
                });

                // A tap anywhere else in row 0 opens the merchant detail screen with the
                // merchant's id, opening time, the two counts and name.
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, Shangjia_xiangqing_Activity.class);
                        intent.putExtra("shangjiaId", pay_way_bean.shangjiaid);
                        intent.putExtra("time",pay_way_bean.yingyeTime);
                        intent.putExtra("putongNum",pay_way_bean.putongNum);
                        intent.putExtra("kehuNum",pay_way_bean.kehuNum);
                        intent.putExtra("name",pay_way_bean.shangjianame);
                        context.startActivity(intent);
                    }
                });

                /**优惠券显示*/
                rl_coupon1.setVisibility(View.GONE);
                // All five coupon slots are hidden first so that only the first five coupons, in
                // list order, are shown. Any beyond five are ignored. Example: two coupons with
                // discounts 5 and 10 show slots 1 and 2 as "领5.0元券" and "领10.0元券", because
                // doubleValue renders with a decimal.
                rl_coupon2.setVisibility(View.GONE);
                rl_coupon3.setVisibility(View.GONE);
                rl_coupon4.setVisibility(View.GONE);
                rl_coupon5.setVisibility(View.GONE);
                if (pay_way_bean.list_coupon != null && pay_way_bean.list_coupon.size() > 0) {
                    if (pay_way_bean.list_coupon.size() >= 1) {
                        rl_coupon1.setVisibility(View.VISIBLE);
                        tv_coupon1.setText("领" + pay_way_bean.list_coupon.get(0).discount.doubleValue() + "元券");
                    }
                    if (pay_way_bean.list_coupon.size() >= 2) {
                        rl_coupon2.setVisibility(View.VISIBLE);
                        tv_coupon2.setText("领" + pay_way_bean.list_coupon.get(1).discount.doubleValue() + "元券");
                    }
                    if (pay_way_bean.list_coupon.size() >= 3) {
                        rl_coupon3.setVisibility(View.VISIBLE);
                        tv_coupon3.setText("领" + pay_way_bean.list_coupon.get(2).discount.doubleValue() + "元券");
                    }

                    if (pay_way_bean.list_coupon.size() >= 4) {
                        rl_coupon4.setVisibility(View.VISIBLE);
                        tv_coupon4.setText("领" + pay_way_bean.list_coupon.get(3).discount.doubleValue() + "元券");
                    }
                    if (pay_way_bean.list_coupon.size() >= 5) {
                        rl_coupon5.setVisibility(View.VISIBLE);
                        tv_coupon5.setText("领" + pay_way_bean.list_coupon.get(4).discount.doubleValue() + "元券");
                    }
                }

            }

        } else if (position == 1) {
            //这里是tab
            v = View.inflate(context, R.layout.dianpu3_head2, null);
            TabLayout tabs = (TabLayout) v.findViewById(R.id.tabs);//tab
            // The content description carries the tab's type id as a string, which onTabSelected
            // parses back into the int passed to c_tabs.
            tabs.addTab(tabs.newTab().setText("商品展示").setContentDescription("0"));//0是商品展示
            tabs.addTab(tabs.newTab().setText("本店活动").setContentDescription("1"));//1是活动
            // The first added tab is already selected, so only a later tab needs selecting; this
            // runs before the listener is attached, so restoring the tab does not fire c_tabs
            // again.
            if (index > 0) {
                tabs.getTabAt(index).select();
            }
            tabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {//监听tab的点击
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Only the two descriptions "0" and "1" set above are ever parsed here.
                    int typeid = Integer.parseInt(tab.getContentDescription().toString());
                    if (i_tabs != null) {
                        i_tabs.c_tabs(typeid);
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        } else if (position == 2) {
            //分类与商品/活动列表
            v = View.inflate(context, R.layout.dianpu3_head3, null);
            // Measures the window's visible frame and the display width to give row 2 a fixed
            // size.
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Rect rectangle = new Rect();
            ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rectangle);
            int bottomOffset = wm.getDefaultDisplay().getHeight() - rectangle.top;
            // Height of the visible frame, which leaves out areas such as the status bar that are
            // covered by system decoration.
            int height = rectangle.height();
            int width = wm.getDefaultDisplay().getWidth();


            //获取界面控件
            LinearLayout layout = (LinearLayout) v.findViewById(R.id.ll_parent);
            RecyclerView lv_left = (RecyclerView) v.findViewById(R.id.lv_left);
            RecyclerView lv_right = (RecyclerView) v.findViewById(R.id.lv_right);
            // Both inner lists scroll vertically only while canscroll is true.
            LinearLayoutManager llm1 = new LinearLayoutManager(context) {
                @Override
                public boolean canScrollVertically() {
                    return canscroll;
                }
            };
            LinearLayoutManager llm2 = new LinearLayoutManager(context) {
                @Override
                public boolean canScrollVertically() {
                    return canscroll;
                }
            };
            lv_left.setLayoutManager(llm1);
            lv_right.setLayoutManager(llm2);

            // Row 2 is sized to the display width and to the visible frame height less
            // StringUtil.dp2px(100, context).
            ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(width, height - StringUtil.dp2px(100, context));
            v.setLayoutParams(params);
            // Maps a category index to the flat goods list by adding the goods counts of all
            // earlier categories. Example: categories holding 3, 0 and 4 goods; clicking index 2
            // gives p = 3 + 0 = 3, its first goods. This works because list_shangpin is built in
            // category order below.
            adapter_shangpin_fenlei.setIc(new Adapter_shangpin_fenlei.itemclick() {//点击分类列表下,滑动到指定位置
                @Override
                public void click(int position) {
                    //点击左侧分类,跳转对应的右侧
                    adapter_shangpin_fenlei.setIndex(position);
                    adapter_shangpin_fenlei.notifyDataSetChanged();
                    int p = 0;
                    for (int j = 0; j < position; j++) {
                        p += list_shangpin_fenlei.get(j).shangpinlist.size();
                    }
                    Log.e("点击左侧分类", position + "/" + p);
                    LinearLayoutManager layoutManager = (LinearLayoutManager) lv_right.getLayoutManager();
                    // Clamps p to the last goods index. Clicking the empty category 1 in the
                    // example gives p = 3, which scrolls to category 2's first goods, and the
                    // toast then reports the category as empty.
                    if (p > list_shangpin.size() - 1) {
                        p = list_shangpin.size() - 1;
                    }
                    layoutManager.scrollToPositionWithOffset(p, 0);
                    if (list_shangpin_fenlei.get(position).shangpinlist.size() < 1) {
                        ToastUtil.showToast(context, "当前分类无商品");
                    }
                }
            });

            // The reverse of the click mapping: when the scroll state changes, the category that
            // contains the first visible goods item is highlighted and scrolled into view on the
            // left.
            lv_right.addOnScrollListener(new RecyclerView.OnScrollListener() {//监听滑动,选中正在显示的商品所在分类

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    RecyclerView.LayoutManager layoutManager = lv_right.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                        linearManager.findLastVisibleItemPosition();
                        //获取第一个可见view的位置
                        int position = linearManager.findFirstVisibleItemPosition();
                        // findFirstVisibleItemPosition returns -1 when nothing is visible, so the
                        // range check skips that case and any position beyond the goods list.
                        if (position >= 0 && position < list_shangpin.size()) {
                            int index = 0;
                            // Scans every category's goods for the visible item's goodsid; the
                            // last matching category wins, and 0 is used when none matches.
                            for (int j = 0; j < list_shangpin_fenlei.size(); j++) {
                                for (int k = 0; k < list_shangpin_fenlei.get(j).shangpinlist.size(); k++) {
                                    if (list_shangpin.get(position).goodsid.equals(list_shangpin_fenlei.get(j).shangpinlist.get(k).goodsid)) {
                                        index = j;
                                    }
                                }
                            }
                            Log.e("商品分类位置:", index + "");
                            adapter_shangpin_fenlei.setIndex(index);
                            adapter_shangpin_fenlei.notifyDataSetChanged();
                            lv_left.scrollToPosition(index);
                        }
                    }

                }
            });
            // Only the goods tab uses the category list; the activity tab hides it with GONE so
            // the right list takes the width.
            if (index == 0) {
                lv_left.setVisibility(View.VISIBLE);
                lv_left.setAdapter(adapter_shangpin_fenlei);
                lv_right.setAdapter(adapter_shangpin);
            } else {
                lv_left.setVisibility(View.GONE);
                lv_right.setAdapter(adapter_huodong);
            }
            // The list hands in, from its scrap, the row-2 view this one replaces. It is never shown
            // again, so its lists let go of the shared adapters.
            if (convertView != null && convertView.findViewById(R.id.lv_right) != null) {
                ((RecyclerView) convertView.findViewById(R.id.lv_left)).setAdapter(null);
                ((RecyclerView) convertView.findViewById(R.id.lv_right)).setAdapter(null);
            }
            // Categories are replaced only when the bean's result is "0"; otherwise the lists keep
            // whatever they held from the previous bind.
            if (fenlei_bean != null && fenlei_bean.result.equals("0")) {
                list_shangpin_fenlei.clear();
                list_shangpin_fenlei.addAll(fenlei_bean.shangpinfenlei);
                if (list_shangpin_fenlei != null) {//加载分类列表数据,与分类的数据
                    adapter_shangpin_fenlei.notifyDataSetChanged();
                    list_shangpin.clear();

                    // Flattens categories into one goods list in category order, then goods order,
                    // copying each nested item into the goods adapter's bean type with the
                    // category name as typename; the index mapping in the click handler depends on
                    // this order.
                    for (int j = 0; j < list_shangpin_fenlei.size(); j++) {
                        Shangjia_shangpin_fenlei_Bean.Shangpinfenlei item_fenlei = list_shangpin_fenlei.get(j);
                        Log.e("处理分类", list_shangpin_fenlei.get(j).fenleiname);
                        for (int k = 0; k < item_fenlei.shangpinlist.size(); k++) {
                            Shangjia_shangpin_fenlei_Bean.Shangpinfenlei.Shangpinlist item = item_fenlei.shangpinlist.get(k);
                            Shangjia_feilei_shangpin_Bean.Shangpinlist for_item = new Shangjia_feilei_shangpin_Bean().new Shangpinlist();
                            Log.e("处理商品", item.shangpinname + ":" + list_shangpin_fenlei.get(j).fenleiname);
                            for_item.goodsid = item.goodsid;
                            for_item.shangpinname = item.shangpinname;
                            for_item.shangpinimage = item.shangpinimage;
                            for_item.shgangpintype = item.shgangpintype;
                            for_item.shangpinscribe = item.shangpinscribe;
                            for_item.shangpinprice = item.shangpinprice;
                            for_item.shangpindianji = item.shangpindianji;
                            for_item.huodongid = item.huodongid;
                            for_item.goodsid = item.goodsid;
                            for_item.shangpinyuanprice = item.shangpinyuanprice;
                            for_item.qianggouprice = item.qianggouprice;
                            for_item.repertory = item.repertory;
                            for_item.isset = item.isset;
                            for_item.proset = item.proset;
                            for_item.tags = item.tags;
                            for_item.coupType = item.coupType;
                            for_item.coupPrice = item.coupPrice;
                            for_item.basicPrice = item.basicPrice;
                            for_item.typename = item_fenlei.fenleiname;
                            for_item.shopid = item.shopid;
                            for_item.pnum = item.pnum;
                            for_item.packageprice = item.packageprice;
                            for_item.stock = item.stock;
                            for_item.porttype = item.porttype;
                            // Cart counts are applied only when the cart bean's result is "0". The
                            // last matching cart entry sets incarnum; otherwise it keeps whatever
                            // a new Shangpinlist holds.
                            if (gouwuche_bean != null && gouwuche_bean.getResult().equals("0")) {
                                for (int p = 0; p < gouwuche_bean.getItems().size(); p++) {
                                    for (int q = 0; q < gouwuche_bean.getItems().get(p).getLt_cartgoods().size(); q++) {
                                        if (gouwuche_bean.getItems().get(p).getLt_cartgoods().get(q).getGoodsid().equals(for_item.goodsid)) {
                                            for_item.incarnum = gouwuche_bean.getItems().get(p).getLt_cartgoods().get(q).getGoodsNum();
                                        }
                                    }
                                }
                            }

                            list_shangpin.add(for_item);
                        }
                    }
                    adapter_shangpin.notifyDataSetChanged();
                }
            }
            // The activity list is replaced whole from the bean when its result is "0", and is
            // refilled whichever tab is showing.
            if (huodong_bean != null && huodong_bean.result.equals("0")) {
                list_huodong.clear();
                List<Home_Bean.Huodongmodel> huodongmodel = huodong_bean.huodongmodel;
                list_huodong.addAll(huodongmodel);

                adapter_huodong.notifyDataSetChanged();
            }
            Log.e("开始展示店铺主页的实际内容", adapter_shangpin_fenlei.getItemCount() + ":" + adapter_shangpin.getItemCount());
        }


        // getCount is always 3, so every position reaching here is 0, 1 or 2 and v has been
        // inflated.
        return v;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Replaces only this adapter's context; the child adapters keep the one passed to the
     * constructor.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public click_tabs getI_tabs() {
        return i_tabs;
    }

    /**
     * Receives tab changes from row 1; a null listener makes tab taps do nothing beyond the tab
     * highlight.
     */
    public void setI_tabs(click_tabs i_tabs) {
        this.i_tabs = i_tabs;
    }

    private click_tabs i_tabs;

    /**
     * Host callback for tab changes: typeid 0 for the goods tab, 1 for the activity tab.
     */
    public interface click_tabs {
        void c_tabs(int typeid);
    }

    /**
     * Host callbacks from row 0: click_coupon comes from any of the five coupon texts,
     * click_paomadeng from the notice text or its parent layout.
     */
    public interface interface_paomadeng {
        void click_coupon();

        void click_paomadeng();
    }

}
