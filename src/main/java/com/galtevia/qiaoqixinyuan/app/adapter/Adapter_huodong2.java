/*
 * A fixed two-row list adapter for an activity detail screen. Row 0 fills a header from
 * huodong_xiangqing_bean and pay_way_bean: a banner, several texts, and click targets that open
 * other activities. Row 1 is a panel with two side-by-side RecyclerViews, a category list and a
 * flat goods list, rebuilt from fenlei_bean and gouwuche_bean each time the row is drawn. The two
 * lists are linked: tapping a category scrolls the goods list, and a goods scroll highlights the
 * matching category. The beans and callbacks come in through setters, the callbacks are passed on
 * to the goods adapter, canscroll switches both inner lists' vertical scrolling, and
 * update_shangpin re-applies cart counts to the goods already shown.
 */
package com.galtevia.qiaoqixinyuan.app.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevia.qiaoqixinyuan.R;
import com.galtevia.qiaoqixinyuan.app.Dianpu3Activity;
import com.galtevia.qiaoqixinyuan.app.activity.Shangjia_xiangqing_Activity;
import com.galtevia.qiaoqixinyuan.app.bean.Home_Bean;
import com.galtevia.qiaoqixinyuan.app.bean.Huodong_xiangqing_Bean;
import com.galtevia.qiaoqixinyuan.app.bean.Pay_way_Bean;
import com.galtevia.qiaoqixinyuan.app.bean.Shangjia_feilei_shangpin_Bean;
import com.galtevia.qiaoqixinyuan.app.bean.Shangjia_shangpin_fenlei_Bean;
import com.galtevia.qiaoqixinyuan.app.bean.ShopgouwucheBean;
import com.galtevia.qiaoqixinyuan.app.photoView.imagepage.ImagePagerActivity;
import com.galtevia.qiaoqixinyuan.app.util.AppUtil;
import com.galtevia.qiaoqixinyuan.app.util.StringUtil;
import com.galtevia.qiaoqixinyuan.app.util.ToastUtil;
import com.galtevia.qiaoqixinyuan.app.view.GlideImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;

import java.util.ArrayList;

public class Adapter_huodong2 extends BaseAdapter {
    private Context context;
    /**
     * Read by both row-1 layout managers in canScrollVertically on every call, so a change takes
     * effect without rebuilding the row; while false, neither inner list scrolls vertically.
     */
    private boolean canscroll = false;
    Adapter_shangpin_fenlei adapter_shangpin_fenlei;
    Adapter_shangpin adapter_shangpin;
    /**
     * Both lists are handed to the child adapters in the constructor, so they must be changed in
     * place (clear/addAll/add); assigning a new list here would leave the child adapters showing
     * the old one.
     */
    ArrayList<Shangjia_shangpin_fenlei_Bean.Shangpinfenlei> list_shangpin_fenlei = new ArrayList<>();//左侧列表的所有数据
    ArrayList<Shangjia_feilei_shangpin_Bean.Shangpinlist> list_shangpin = new ArrayList<>();//右侧列表的所有数据
    ArrayList<Home_Bean.Huodongmodel> list_huodong = new ArrayList<>();
    private Pay_way_Bean pay_way_bean;
    private Shangjia_shangpin_fenlei_Bean fenlei_bean;
    private Huodong_xiangqing_Bean huodong_xiangqing_bean;
    private ShopgouwucheBean gouwuche_bean;
    private Dialog dialog;
    private Adapter_shangpin.click_shangpin if_click_shangpin;
    private Adapter_shangpin.if_update_info if_update_info;

    /**
     * The child adapters are built once here and reused by every row-1 view, which is why the
     * setters below can pass callbacks to them at any time.
     */
    public Adapter_huodong2(Context context) {
        this.context = context;
        adapter_shangpin_fenlei = new Adapter_shangpin_fenlei(context, list_shangpin_fenlei);
        adapter_shangpin = new Adapter_shangpin(context, list_shangpin);
    }

    public boolean isCanscroll() {
        return canscroll;
    }

    public void setCanscroll(boolean canscroll) {
        this.canscroll = canscroll;
    }

    @Override
    public int getCount() {
        // Always two rows: position 0 is the header and position 1 is the category/goods panel;
        // other positions would return a null view.
        return 2;
    }

    // 获取数据
    @Override
    public Object getItem(int position) {
        return null;
    }

    // 获取view的id
    @Override
    public long getItemId(int position) {
        return 0;
    }

    // 绘制每一项的视图
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so each call inflates a fresh layout, attaches new listeners
        // and, for row 1, refills both data lists.
        View v = null;
        if (position == 0) {
            v = View.inflate(context, R.layout.huodong_head1, null);
            Banner qianggou_xiangqing_image = (Banner) v.findViewById(R.id.qianggou_xiangqing_image);
            TextView tv_shopname = (TextView) v.findViewById(R.id.tv_shopname);
            TextView tv_gotoshop = (TextView) v.findViewById(R.id.tv_gotoshop);
            TextView tv_rule = (TextView) v.findViewById(R.id.tv_rule);
            TextView tv_qianggou_xiangqing_time = (TextView) v.findViewById(R.id.tv_qianggou_xiangqing_time);
            TextView tv_juli_time = (TextView) v.findViewById(R.id.tv_juli_time);
            TextView tv_qianggou_xiangqing_xiangqing = (TextView) v.findViewById(R.id.tv_qianggou_xiangqing_xiangqing);

            // The header is only filled when the detail bean is set, its result is "0" and it has
            // at least one image; otherwise the inflated layout is returned with its defaults,
            // including the shop and rule texts that are also set inside this block.
            if (huodong_xiangqing_bean != null) {
                if (huodong_xiangqing_bean.result.equals("0")) {
                    ArrayList<String> imgs = new ArrayList<>();
                    if (huodong_xiangqing_bean.imagesList != null && huodong_xiangqing_bean.imagesList.size() > 0) {
                        for (int i = 0; i < huodong_xiangqing_bean.imagesList.size(); i++) {
                            String imgrul = huodong_xiangqing_bean.imagesList.get(i).imageUrl;
                            // Absolute URLs are kept as they are, and relative paths get the host
                            // string resource and a "/" in front, e.g. "img/a.jpg" becomes host +
                            // "/img/a.jpg".
                            if (imgrul.startsWith("http")) {
                                imgs.add(imgrul);
                            } else {
                                imgs.add(context.getResources().getString(R.string.host) + "/" + imgrul);
                            }
                        }

                        int widthPixels = AppUtil.getDisplayMetrics(context).widthPixels;
                        ViewGroup.LayoutParams layoutParams = qianggou_xiangqing_image.getLayoutParams();
                        // Makes the banner height half the screen width, e.g. 1080 px wide gives a
                        // 540 px tall banner, a 2:1 ratio.
                        layoutParams.height = widthPixels / 2;
                        qianggou_xiangqing_image.setLayoutParams(layoutParams);
                        qianggou_xiangqing_image.setImageLoader(new GlideImageLoader());
                        qianggou_xiangqing_image.setImages(imgs);
                        qianggou_xiangqing_image.setOnBannerClickListener(new OnBannerClickListener() {
                            @Override
                            public void OnBannerClick(int position) {
                                Intent intent = new Intent(context, ImagePagerActivity.class);
                                intent.putExtra("image_urls", imgs);
                                // The banner's click position is reduced by one before it becomes
                                // the pager's start index, e.g. a reported 1 opens the first URL
                                // in imgs.
                                intent.putExtra("image_index", position - 1);
                                context.startActivity(intent);
                            }
                        });
                        qianggou_xiangqing_image.start();

                        // pay_way_bean is read here and in both click listeners without a null
                        // check, so it must be set before the header row is drawn with images
                        // present.
                        tv_shopname.setText(pay_way_bean.shangjianame);
                        tv_shopname.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, Shangjia_xiangqing_Activity.class);
                                intent.putExtra("shangjiaId", pay_way_bean.shangjiaid);
                                // A null or empty opening time is sent as "", so the started
                                // activity always receives a string for "time".
                                if (TextUtils.isEmpty(pay_way_bean.yingyeTime)) {
                                    intent.putExtra("time", "");
                                } else {
                                    intent.putExtra("time", pay_way_bean.yingyeTime);
                                }
                                intent.putExtra("putongNum", pay_way_bean.putongNum);
                                intent.putExtra("kehuNum", pay_way_bean.kehuNum);

                                context.startActivity(intent);
                            }
                        });
                        //前往店铺
                        tv_gotoshop.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, Dianpu3Activity.class);
                                intent.putExtra("shangjiaid", pay_way_bean.shangjiaid);
                                context.startActivity(intent);
                            }
                        });
                        // The rule text depends on activitygoodstype, then on coupType. For "1",
                        // coupType "0" shows a spend-and-reduce rule, "1" shows basicPrice as a 折
                        // discount, and empty or "2" shows the flash price. For example, type "1",
                        // coupType "0", basicPrice 100 and coupPrice 20 give "多件商品活动：满100元减20元".
                        if (huodong_xiangqing_bean.activitygoodstype.equals("0")) {
                            tv_rule.setText("单件商品活动：抢购价");
                        } else if (huodong_xiangqing_bean.activitygoodstype.equals("1")) {
                            if (!TextUtils.isEmpty(huodong_xiangqing_bean.coupType) && !huodong_xiangqing_bean.coupType.equals("2")) {
                                if (huodong_xiangqing_bean.coupType.equals("0")) {
                                    tv_rule.setText("多件商品活动：满" + huodong_xiangqing_bean.basicPrice + "元减" + huodong_xiangqing_bean.coupPrice + "元");
                                } else if (huodong_xiangqing_bean.coupType.equals("1")) {
                                    tv_rule.setText("多件商品活动：" + huodong_xiangqing_bean.basicPrice + "折");
                                }
                            } else {
                                tv_rule.setText("多件商品活动：抢购价");
                            }
                        } else if (huodong_xiangqing_bean.activitygoodstype.equals("2")) {
                            // Unlike the branch above, coupType is compared without an empty
                            // check, so it must be non-null here. Any value other than "0" or "1"
                            // leaves tv_rule with its layout default.
                            if (huodong_xiangqing_bean.coupType.equals("0")) {
                                tv_rule.setText("全场商品活动：满" + huodong_xiangqing_bean.basicPrice + "元减" + huodong_xiangqing_bean.coupPrice + "元");
                            } else if (huodong_xiangqing_bean.coupType.equals("1")) {
                                tv_rule.setText("全场商品活动：" + huodong_xiangqing_bean.basicPrice + "折");
                            }
                        }
                        // Removes the "00:00:00" time part from both ends of the range, so a value
                        // ending in it shows only its date and the space before it.
                        tv_qianggou_xiangqing_time.setText(huodong_xiangqing_bean.startTime.replace("00:00:00", "") + "至" + huodong_xiangqing_bean.endTime.replace("00:00:00", ""));
                        // huodongtype "1" counts huodongtime as days until the start and "0" as
                        // days until the end; any other value shows the ended text and ignores
                        // huodongtime.
                        if (huodong_xiangqing_bean.huodongtype.equals("1")) {
                            tv_juli_time.setText("距离活动开始时间剩：" + huodong_xiangqing_bean.huodongtime + "天");
                        } else if (huodong_xiangqing_bean.huodongtype.equals("0")) {
                            tv_juli_time.setText("距离活动结束时间剩：" + huodong_xiangqing_bean.huodongtime + "天");
                        } else {
                            tv_juli_time.setText("活动已结束");
                        }
                        tv_qianggou_xiangqing_xiangqing.setText(huodong_xiangqing_bean.huodongdescribe);
                    }
                }
            }
        } else if (position == 1) {
            v = View.inflate(context, R.layout.huodong_head2, null);
            // The panel size is computed from the window's visible display frame height and the
            // default display width; the cast requires the adapter's context to be an Activity.
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Rect rectangle = new Rect();
            Window window = ((Activity) context).getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
            int height = rectangle.height();
            int width = wm.getDefaultDisplay().getWidth();//手机屏幕的宽度

            LinearLayout layout = (LinearLayout) v.findViewById(R.id.ll_parent);
            RecyclerView lv_left = (RecyclerView) v.findViewById(R.id.lv_left);
            RecyclerView lv_right = (RecyclerView) v.findViewById(R.id.lv_right);
            // Anonymous managers are used so that canScrollVertically reads the shared canscroll
            // flag instead of always allowing scrolling.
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
            lv_left.setAdapter(adapter_shangpin_fenlei);
            lv_right.setAdapter(adapter_shangpin);
            // Row 1 fills the width and the visible frame height minus StringUtil.dp2px(45,
            // context), e.g. a 1800 px frame and a 135 px result give a 1665 px tall panel.
            ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(width, height - StringUtil.dp2px(45, context));
            v.setLayoutParams(params);

            adapter_shangpin_fenlei.setIc(new Adapter_shangpin_fenlei.itemclick() {
                @Override
                public void click(int position) {
                    // p becomes the flat index of the clicked category's first goods item in
                    // list_shangpin, i.e. the sum of the goods counts of all earlier categories.
                    // For example, counts [3, 0, 5] and a click on 2 give p = 3 + 0 = 3.
                    int p = 0;
                    for (int i = 0; i < position; i++) {
                        p = p + list_shangpin_fenlei.get(i).shangpinlist.size();
                    }
                    Log.e("点击左侧分类", position + "/" + p);

                    LinearLayoutManager layoutManager = (LinearLayoutManager) lv_right.getLayoutManager();
                    // Clamps p to the last goods index, e.g. a click on a trailing empty category
                    // scrolls to the final item. With an empty goods list, p becomes -1.
                    if (p > list_shangpin.size() - 1) {
                        p = list_shangpin.size() - 1;
                    }
                    layoutManager.scrollToPositionWithOffset(p, 0);
                    // An empty category still scrolls first, landing on the next category's first
                    // item, and then shows the toast.
                    if (list_shangpin_fenlei.get(position).shangpinlist.size() < 1) {
                        ToastUtil.showToast(context, "当前分类无商品");
                    }
                }
            });

            // Syncs the left list from the right: when the scroll state changes, the category
            // whose goods include the first visible item is highlighted and scrolled into view.
            lv_right.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    RecyclerView.LayoutManager layoutManager = lv_right.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {

                        LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                        linearManager.findLastVisibleItemPosition();
                        int firstVisibleItem = linearManager.findFirstVisibleItemPosition();
                        // firstVisibleItem is -1 when nothing is visible, so this guard skips the
                        // lookup for an empty list.
                        if (firstVisibleItem >= 0) {
                            // index stays 0 if no category holds the visible goodsid. The loops do
                            // not stop at a match, so if a goodsid sits in several categories, the
                            // last one wins.
                            int index = 0;
                            for (int i = 0; i < list_shangpin_fenlei.size(); i++) {
                                for (int j = 0; j < list_shangpin_fenlei.get(i).shangpinlist.size(); j++) {
                                    if (list_shangpin.get(firstVisibleItem).goodsid.equals(list_shangpin_fenlei.get(i).shangpinlist.get(j).goodsid)) {
                                        index = i;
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
            // Refills both lists from fenlei_bean on every row-1 draw. The goods are flattened in
            // category order, and the click offset math and the scroll lookup above depend on that
            // order matching list_shangpin_fenlei.
            if (fenlei_bean != null) {
                if (fenlei_bean.result.equals("0")) {
                    // A result other than "0", or a null bean, leaves both lists with whatever
                    // they held before.
                    list_shangpin_fenlei.clear();
                    list_shangpin_fenlei.addAll(fenlei_bean.shangpinfenlei);
                    if (list_shangpin_fenlei != null) {
                        adapter_shangpin_fenlei.notifyDataSetChanged();
                        list_shangpin.clear();
                        for (int i = 0; i < list_shangpin_fenlei.size(); i++) {
                            Shangjia_shangpin_fenlei_Bean.Shangpinfenlei item_fenlei = list_shangpin_fenlei.get(i);
                            for (int j = 0; j < item_fenlei.shangpinlist.size(); j++) {
                                Shangjia_shangpin_fenlei_Bean.Shangpinfenlei.Shangpinlist item = item_fenlei.shangpinlist.get(j);
                                // Each nested item is copied into a new flat bean, and typename
                                // takes the enclosing category's name so the goods adapter can
                                // show it without the category list.
                                Shangjia_feilei_shangpin_Bean.Shangpinlist for_item = new Shangjia_feilei_shangpin_Bean().new Shangpinlist();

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
                                // The cart count is only copied when the cart bean is set and its
                                // result is "0". If several cart entries share the goodsid, the
                                // last one scanned wins; with no match, incarnum is left as the
                                // new bean has it.
                                if (gouwuche_bean != null) {
                                    if (gouwuche_bean.getResult().equals("0")) {
                                        // 计算每个商品的数量
                                        for (int k = 0; k < gouwuche_bean.getItems().size(); k++) {
                                            for (int l = 0; l < gouwuche_bean.getItems().get(k).getLt_cartgoods().size(); l++) {
                                                if (gouwuche_bean.getItems().get(k).getLt_cartgoods().get(l).getGoodsid().equals(for_item.goodsid)) {
                                                    for_item.incarnum = gouwuche_bean.getItems().get(k).getLt_cartgoods().get(l).getGoodsNum();
                                                }
                                            }
                                        }
                                    }
                                }
                                list_shangpin.add(for_item);
                            }
                        }
                        // Only the goods adapter is notified here; the category adapter was
                        // notified right after its list was refilled.
                        adapter_shangpin.notifyDataSetChanged();
                    }
                }
            }
        }
        return v;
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

    /**
     * Only stores the bean: the new data appears when row 1 is drawn again, e.g. after the caller
     * notifies this adapter.
     */
    public void setFenlei_bean(Shangjia_shangpin_fenlei_Bean fenlei_bean) {
        this.fenlei_bean = fenlei_bean;
    }

    public Huodong_xiangqing_Bean getHuodong_xiangqing_bean() {
        return huodong_xiangqing_bean;
    }

    public void setHuodong_xiangqing_bean(Huodong_xiangqing_Bean huodong_xiangqing_bean) {
        // Only stores the bean; the header shows it the next time row 0 is drawn.
        this.huodong_xiangqing_bean = huodong_xiangqing_bean;
    }

    public ShopgouwucheBean getGouwuche_bean() {
        return gouwuche_bean;
    }

    public void setGouwuche_bean(ShopgouwucheBean gouwuche_bean) {
        // Only stores the bean; getView reads it on the next row-1 draw, and update_shangpin reads
        // it when called.
        this.gouwuche_bean = gouwuche_bean;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void setDialog(Dialog dialog) {
        // Also passes the dialog to the goods adapter, which was created in the constructor, so
        // the call can come at any time.
        this.dialog = dialog;
        adapter_shangpin.setDialog(this.dialog);
    }

    public Adapter_shangpin.click_shangpin getIf_click_shangpin() {
        return if_click_shangpin;
    }

    public void setIf_click_shangpin(Adapter_shangpin.click_shangpin if_click_shangpin) {
        // Also passes the listener to the goods adapter.
        this.if_click_shangpin = if_click_shangpin;
        adapter_shangpin.setClick(this.if_click_shangpin);
    }

    public Adapter_shangpin.if_update_info getIf_update_info() {
        return if_update_info;
    }

    public void setIf_update_info(Adapter_shangpin.if_update_info if_update_info) {
        // Also passes the listener to the goods adapter.
        this.if_update_info = if_update_info;
        adapter_shangpin.setInterface_update_info(this.if_update_info);
    }

    // 刷新购物车中的商品数量
    public void update_shangpin() {
        // Resets each goods count to "0" and then applies the cart's count, e.g. an item now in
        // the cart with "2" shows 2 and a removed item shows 0. This needs gouwuche_bean non-null
        // and, unlike getView, does not check its result. Only the goods adapter is notified, so
        // the rows are not rebuilt.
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
        adapter_shangpin.notifyDataSetChanged();
    }
}
