/*
 * Shows one shop's page: a header filled from a pay-way request, a category column beside a flat
 * list of goods, a tab for the shop's activities, and a bottom bar with the cart count and money.
 * A bottom dialog shows the cart in groups with discounts, packaging and freight, and leads
 * through a delivery chooser to the order screen. Every request posts one "json" form field
 * carrying a cmd to the url resource and parses the reply with Gson. Reads treat result "1" as
 * nothing to show, and writes treat "0" as success. pay_way_bean (from getpayway) and res (from
 * gw_inidata) are shared state: the chooser, the minimum-order check and the totals read them, so
 * those replies must arrive before checkout can go on.
 */
package com.galtevia.qiaoqixinyuan.app.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.galtevia.qiaoqixinyuan.R;
import com.galtevia.qiaoqixinyuan.app.adapter.Adapter_huodong;
import com.galtevia.qiaoqixinyuan.app.adapter.Adapter_shangpin;
import com.galtevia.qiaoqixinyuan.app.adapter.Adapter_shangpin_fenlei;
import com.galtevia.qiaoqixinyuan.app.adapter.Adapter_shopgouwuche;
import com.galtevia.qiaoqixinyuan.app.base.BaseActivity;
import com.galtevia.qiaoqixinyuan.app.bean.Cargoos_Bean;
import com.galtevia.qiaoqixinyuan.app.bean.Dianpu_huodong_Bean;
import com.galtevia.qiaoqixinyuan.app.bean.Home_Bean;
import com.galtevia.qiaoqixinyuan.app.bean.Pay_way_Bean;
import com.galtevia.qiaoqixinyuan.app.bean.Resout_Bean;
import com.galtevia.qiaoqixinyuan.app.bean.Resout_Bean_gouwuche;
import com.galtevia.qiaoqixinyuan.app.bean.Shangjia_feilei_shangpin_Bean;
import com.galtevia.qiaoqixinyuan.app.bean.Shangjia_shangpin_fenlei_Bean;
import com.galtevia.qiaoqixinyuan.app.bean.ShopgouwucheBean;
import com.galtevia.qiaoqixinyuan.app.dialog.TextDialog2;
import com.galtevia.qiaoqixinyuan.app.listener.AppBarStaterChangeListener;
import com.galtevia.qiaoqixinyuan.app.util.ImageLoaderUtil;
import com.galtevia.qiaoqixinyuan.app.util.SharedPreferencesUtil;
import com.galtevia.qiaoqixinyuan.app.util.StringUtil;
import com.galtevia.qiaoqixinyuan.app.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sunfusheng.marqueeview.MarqueeView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.promptlibrary.PromptButton;
import me.leefeng.promptlibrary.PromptButtonListener;
import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

/**
 * 店铺详情
 */
public class Dianpu2Activity extends BaseActivity implements Adapter_shangpin_fenlei.itemclick, Adapter_huodong.click_huodong, Adapter_shangpin.click_shangpin, Adapter_shopgouwuche.click_tv_add, Adapter_shopgouwuche.click_tv_substact, Adapter_shopgouwuche.if_selectpro, Adapter_shangpin.if_update_info {
    private Toolbar toolbar2;
    private TabLayout tabs;
    private AppBarLayout appbar;
    private RecyclerView lv_shangpin_fenlei;
    private RecyclerView lv_shangpin;
    private RecyclerView lv_huodong;
    private CollapsingToolbarLayout layout_dianpu_xiangqing;
    /**
     * Categories, each carrying its own goods list, as getfeileidata receives them. The scroll
     * listener and click() map positions between this list and list_shangpin, so both must keep
     * the same category order.
     */
    private ArrayList<Shangjia_shangpin_fenlei_Bean.Shangpinfenlei> list_shangpin_fenlei = new ArrayList<>();
    /**
     * Every good of every category, flattened in category order by getfeileidata; a row's position
     * here is what the scroll and category-click arithmetic works with.
     */
    private ArrayList<Shangjia_feilei_shangpin_Bean.Shangpinlist> list_shangpin = new ArrayList<>();
    /**
     * Rows of the activities tab; cleared on every tab switch and filled again by gethuodong.
     */
    private ArrayList<Home_Bean.Huodongmodel> list_huodong = new ArrayList<>();
    private Adapter_shangpin_fenlei adapter_shangpin_fenlei;
    private Adapter_huodong adapter_huodong;
    private Adapter_shangpin adapter_shangpin;
    /**
     * Shop profile and delivery rules from getpayway; it stays null until that reply arrives, so
     * the click handlers that read it check for null first.
     */
    private Pay_way_Bean pay_way_bean;
    /*----*/

    private ImageView dianpu_xiangqing__icon;
    private TextView dianpu_xiangqing_title;
    private TextView dianpu_xiangqing_time;
    private NestedScrollView nested;
    private TextView tv_address;
    private ImageView iv_phone;
    private TextView tv_man;
    private TextView tv_ze;
    private TextView tv_freight;
    private TextView tv_dianpu_xiangqing_money;
    private TextView tv_dianpu_xiangqing_jiesuan;
    private TextView tv_dianpu_xiangqing_nub;
    private ImageView iv_dianpu_xiangqing_car;
    private String shangjianame = "";
    private String shangjiaicon = "";
    /**
     * Shop id taken from the "shangjiaid" intent extra; every request in this class sends it,
     * under the key shangjiaid, shangjiaId or shopid depending on the command.
     */
    private String shangjiaId;
    /**
     * Read once in onCreate from preferences; an empty string is what the click handlers take as
     * "not logged in".
     */
    private String uid;
    private String shangpinway;
    /*----*/

    private String fenleiId;
    /**
     * Location read from preferences in onCreate and sent only with the activities request.
     */
    private String lat;
    private String lon;
    private View contentView1;
    private View contentView2;

    private ImageView iv_pop_xiangqing_add;
    private ImageView iv_pop_xiangqing_reduce;
    private ImageView iv_qianggou_xiangqing_delate;
    private TextView tv_dianpu_xiangqing_nub2;
    private ImageView iv_dianpu_xiangqing_car2;
    private EditText et_basesearch2;
    private LinearLayout layout_pop_add;
    private ImageView iv_back;
    private TextView tv_title;


    private TextView tv_pop_in;
    private TextView tv_pop_out;
    /**
     * The cart dialog. initPopuWindow2 creates it once and shows it again with fresh content each
     * time; the add, delete and clear paths dismiss it.
     */
    private AlertDialog builder;
    //进场购物车
    private ImageView gw_iv_selectall;
    private RecyclerView gw_lv_shopgouwuche;
    private TextView gw_tv_sumprice;

    private TextView gw_tv_moreinfo;

    private TextView gw_tv_fukuan;
    private TextView gw_tv_clear;
    private MarqueeView marqueeView;
    private String gw_shopid;
    private LinearLayout gw_ll_content;
    private LinearLayout gw_ll_header;

    /**
     * Any return from a screen started for a result reloads the bar's count and money and the
     * category goods, whatever the codes are; run_shangpin is the caller that starts one.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getgouwuchedata(iv_dianpu_xiangqing_car, -2);
        getfeileidata();
    }

    /**
     * Each time the page comes to the front, the bar and the goods are reloaded so that cart
     * changes made on other screens show up here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getgouwuchedata(iv_dianpu_xiangqing_car, -2);
        getfeileidata();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dianpu2);
        shangjiaId = getIntent().getStringExtra("shangjiaid");
        String auto_open = getIntent().getStringExtra("auto_open");
        // A null check guards the missing extra; only "1" asks for the cart to open automatically,
        // once the first category load succeeds.
        if (auto_open != null && auto_open.equals("1")) {
            open_gw = true;
        }
        // uid, lat and lon come from shared preferences rather than from the intent, so a login
        // made later is only seen when the activity is created again.
        uid = SharedPreferencesUtil.getSharePreStr(context, "uid");
        lat = SharedPreferencesUtil.getSharePreStr(context, "lat");
        lon = SharedPreferencesUtil.getSharePreStr(context, "lon");
        iniview();
        iniaction();
        getpayway();
        getfeileidata();
    }

    @Override
    public void update_info(BigDecimal all_packageprice) {
        // The adapter changed the cart: the bar's count and money and the goods are reloaded, as
        // in onResume.
        getgouwuchedata(iv_dianpu_xiangqing_car, -2);
        getfeileidata();
    }

    /**
     * Finds the views and connects the three lists to their adapters, with this activity as each
     * adapter's callback. It adds two tabs whose content description carries the type id that the
     * tab listener parses, and it sets the scroll, click and phone handlers.
     */
    private void iniview() {
        dianpu_xiangqing__icon = (ImageView) findViewById(R.id.dianpu_xiangqing__icon);
        dianpu_xiangqing_title = (TextView) findViewById(R.id.dianpu_xiangqing_title);
        dianpu_xiangqing_time = (TextView) findViewById(R.id.dianpu_xiangqing_time);
        tv_man = (TextView) findViewById(R.id.tv_man);
        tv_ze = (TextView) findViewById(R.id.tv_ze);
        tv_dianpu_xiangqing_money = (TextView) findViewById(R.id.tv_dianpu_xiangqing_money);
        tv_freight = (TextView) findViewById(R.id.tv_freight);
        tv_dianpu_xiangqing_jiesuan = (TextView) findViewById(R.id.tv_dianpu_xiangqing_jiesuan);
        tv_dianpu_xiangqing_nub = (TextView) findViewById(R.id.tv_dianpu_xiangqing_nub);
        lv_shangpin_fenlei = (RecyclerView) findViewById(R.id.lv_shangpin_fenlei);
        lv_shangpin = (RecyclerView) findViewById(R.id.lv_shangpin);
        lv_huodong = (RecyclerView) findViewById(R.id.lv_huodong);

        // The category adapter reports a tap through click(int) and highlights the row given to
        // setIndex.
        adapter_shangpin_fenlei = new Adapter_shangpin_fenlei(this, list_shangpin_fenlei);
        adapter_shangpin_fenlei.setIc(this);
        lv_shangpin_fenlei.setAdapter(adapter_shangpin_fenlei);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        LinearLayoutManager llm2 = new LinearLayoutManager(this);
        LinearLayoutManager llm3 = new LinearLayoutManager(this);
        lv_shangpin_fenlei.setLayoutManager(llm);

        // The goods adapter calls run_shangpin for a detail tap and update_info after a cart
        // change. It gets the loading dialog inherited from BaseActivity so it can show the same
        // spinner.
        adapter_shangpin = new Adapter_shangpin(this, list_shangpin);
        adapter_shangpin.setClick(this);
        adapter_shangpin.setInterface_update_info(this);
        adapter_shangpin.setDialog(dialog);
        lv_shangpin.setAdapter(adapter_shangpin);
        lv_shangpin.setLayoutManager(llm3);
        adapter_huodong = new Adapter_huodong(list_huodong, this);
        adapter_huodong.setClick(this);
        lv_huodong.setAdapter(adapter_huodong);
        lv_huodong.setLayoutManager(llm2);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        marqueeView = (MarqueeView) findViewById(R.id.marqueeView);
        marqueeView.startWithText("");
        tabs = (TabLayout) findViewById(R.id.tabs);
        // The content description is the tab's id: "0" shows the goods and "1" shows the
        // activities. onTabSelected reads it back with Integer.parseInt, so it must stay a number.
        tabs.addTab(tabs.newTab().setText("商品展示").setContentDescription("0"));
        tabs.addTab(tabs.newTab().setText("本店活动").setContentDescription("1"));

        toolbar2 = (Toolbar) findViewById(R.id.toolbar2);
        toolbar2.setTitle("店铺详情");

        setSupportActionBar(toolbar2);
        layout_dianpu_xiangqing = (CollapsingToolbarLayout) findViewById(R.id.layout_dianpu_xiangqing);
        appbar = (AppBarLayout) findViewById(R.id.appbar);
        appbar.addOnOffsetChangedListener(new AppBarStaterChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    //展开状态
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                }
            }
        });
        iv_dianpu_xiangqing_car = (ImageView) findViewById(R.id.iv_dianpu_xiangqing_car);
        tv_dianpu_xiangqing_jiesuan = (TextView) findViewById(R.id.tv_dianpu_xiangqing_jiesuan);

        nested = (NestedScrollView) findViewById(R.id.nested);
        // Keeps the category column in view by setting its top margin to the scroll offset. It
        // then works out which good is at the top by dividing the list height evenly among the
        // goods, and highlights that good's category. For example, a list 2000 px high with 20
        // goods gives 100 px a row, so scrollY 350 gives offset 3, the fourth good.
        nested.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                Log.e("李华", "" + scrollY);
                LinearLayout.LayoutParams lm = (LinearLayout.LayoutParams) lv_shangpin_fenlei.getLayoutParams();
                lm.topMargin = scrollY;
                lv_shangpin_fenlei.setLayoutParams(lm);
                // With no goods there is no row height to divide by, so the method stops after
                // moving the column.
                if (list_shangpin.size() == 0) {
                    return;
                }
                int shangpin_height = lv_shangpin.getHeight() / list_shangpin.size();
                // Before layout the list height can be 0, or smaller than the count, which makes
                // the integer row height 0; returning here avoids dividing scrollY by zero.
                if (shangpin_height == 0) {
                    return;
                }
                int offset_size = scrollY / shangpin_height;
                if (offset_size >= 0 && offset_size < list_shangpin.size()) {
                    int index = 0;
                    // Every category is searched for the good's id. If the id sits in several
                    // categories the last one wins, and if none matches, index stays 0 and the
                    // first category is highlighted.
                    for (int i = 0; i < list_shangpin_fenlei.size(); i++) {
                        for (int j = 0; j < list_shangpin_fenlei.get(i).shangpinlist.size(); j++) {
                            if (list_shangpin.get(offset_size).goodsid.equals(list_shangpin_fenlei.get(i).shangpinlist.get(j).goodsid)) {
                                index = i;
                            }
                        }
                    }
                    Log.e("商品分类位置:", "" + index);
                    adapter_shangpin_fenlei.setIndex(index);
                    adapter_shangpin_fenlei.notifyDataSetChanged();
                }
            }
        });
        et_basesearch2 = (EditText) findViewById(R.id.et_basesearch2);
        et_basesearch2.setHint("搜索商家或商品");


        // The search field only acts as a button: a tap opens Search_Activity with an empty shop
        // id and code "1", and nothing typed here is sent.
        et_basesearch2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Dianpu2Activity.this, Search_Activity.class);
                intent.putExtra("shangjiaId", "");
                intent.putExtra("code", "1");
                startActivity(intent);
            }
        });

        ((LinearLayout) dianpu_xiangqing__icon.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The shop info comes from pay_way_bean, which stays null until getpayway's
                // response arrives.
                if (pay_way_bean == null) {
                    return;
                }
                Intent intent = new Intent(Dianpu2Activity.this.context, Shangjia_xiangqing_Activity.class);
                intent.putExtra("shangjiaId", shangjiaId);
                intent.putExtra("time", pay_way_bean.yingyeTime);
                intent.putExtra("putongNum", pay_way_bean.putongNum);
                intent.putExtra("kehuNum", pay_way_bean.kehuNum);
                intent.putExtra("name", shangjianame);
                startActivity(intent);
            }
        });

        // Same action as tapping the icon row: opens the shop detail screen with the hours, the
        // two counts and the name from the pay-way reply.
        dianpu_xiangqing_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pay_way_bean == null) {
                    return;
                }
                Intent intent = new Intent(Dianpu2Activity.this.context, Shangjia_xiangqing_Activity.class);
                intent.putExtra("shangjiaId", shangjiaId);
                intent.putExtra("time", pay_way_bean.yingyeTime);
                intent.putExtra("putongNum", pay_way_bean.putongNum);
                intent.putExtra("kehuNum", pay_way_bean.kehuNum);
                intent.putExtra("name", shangjianame);
                startActivity(intent);
            }
        });
        // pdialog must exist before the phone listener below can run; the field itself is declared
        // after this method.
        pdialog = new PromptDialog(this);
        tv_address = (TextView) findViewById(R.id.tv_address);
        iv_phone = (ImageView) findViewById(R.id.iv_phone);
        iv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only when the pay-way reply carried a phone number. The warning dialog
                // shows it with two buttons, one to copy it and one to dial it.
                if (pay_way_bean != null && pay_way_bean.shangjiaphone != null) {
                    pdialog.showWarnAlert(pay_way_bean.shangjiaphone, new PromptButton("复制号码", new PromptButtonListener() {
                        @Override
                        public void onClick(PromptButton button) {
                            // A clipboard failure is only logged, so the user sees neither a toast
                            // nor an error.
                            try {
                                ClipboardManager cm = (ClipboardManager) Dianpu2Activity.this.context.getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData myClip = ClipData.newPlainText("phone_number", pay_way_bean.shangjiaphone);
                                cm.setPrimaryClip(myClip);
                                Toast.makeText(context, "复制号码成功", Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                Log.e("复制到剪切板错误", e.toString());
                            }
                        }
                    }), new PromptButton("拨打", new PromptButtonListener() {
                        @Override
                        public void onClick(PromptButton button) {
                            // ACTION_DIAL opens the dialer with the number filled in and does not
                            // place the call itself.
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            Uri data = Uri.parse("tel:" + pay_way_bean.shangjiaphone);
                            intent.setData(data);
                            context.startActivity(intent);
                        }
                    }));

                }
            }
        });
    }

    private PromptDialog pdialog;


    private void iniaction() {
        // Switching tabs swaps which list's parent container is visible, and reloads that list
        // from the server each time it is shown.
        tabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // parseInt throws on a description that is not a number; only the two tabs added
                // in iniview exist, with "0" and "1".
                int typeid = Integer.parseInt(tab.getContentDescription().toString());
                if (typeid == 1) {
                    // The list is emptied here without notifying the adapter; gethuodong notifies
                    // once the reply has been appended.
                    list_huodong.clear();
                    ((View) lv_huodong.getParent()).setVisibility(View.VISIBLE);
                    ((View) lv_shangpin.getParent()).setVisibility(View.GONE);
                    gethuodong();

                } else if (typeid == 0) {
                    list_huodong.clear();
                    ((View) lv_huodong.getParent()).setVisibility(View.GONE);
                    ((View) lv_shangpin.getParent()).setVisibility(View.VISIBLE);

                    // The goods tab reloads categories, because getfeileidata is what rebuilds
                    // list_shangpin.
                    getfeileidata();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A logged-out user goes to the login screen instead of the cart. The checkout text below
        // does exactly the same thing, so both open the cart dialog rather than going straight to
        // the order.
        iv_dianpu_xiangqing_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (uid.equals("")) {
                    startActivity(new Intent(context, LoginActivity.class));
                } else {
                    initPopuWindow2(iv_dianpu_xiangqing_car);
                }
            }
        });
        tv_dianpu_xiangqing_jiesuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (uid.equals("")) {
                    startActivity(new Intent(context, LoginActivity.class));
                } else {
                    initPopuWindow2(iv_dianpu_xiangqing_car);

                }
            }
        });
    }

    /*-----*****获取购物车****-------*/
    private List<Cargoos_Bean.CartsGoods> cartsGoods = new ArrayList<>();

    //购物车获取数据
    private void getgouwuchedata(View view, int type) {
        dialog.show();
        Map<String, String> params = new HashMap<>();
        String json = "{" +
                "\"cmd\":\"getCarts\"," +
                "\"shangjiaid\":\"" + shangjiaId + "\"," +
                "\"uid\":\"" + uid + "\"," +
                "\"token\":\"" + token + "\"" +
                "}";

        params.put("json", json);
        dialog.show();
        OkHttpUtils.post()
                .url(getString(R.string.url))
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showToast(Dianpu2Activity.this, e.getLocalizedMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("TAG", "response=" + response);
                        Gson gson = new Gson();
                        Cargoos_Bean cargoos_bean = gson.fromJson(response, Cargoos_Bean.class);
                        // A result of "1" leaves the bar and cartsGoods as they were.
                        if (cargoos_bean.result.equals("1")) {

                        } else {
                            cartsGoods.clear();
                            // The field now points at the reply's list; the clear() above only
                            // empties the list it held before.
                            cartsGoods = cargoos_bean.cartsGoods;
                            int nub = 0;
                            // The badge shows the total number of pieces, not of lines. For
                            // example, goodsNum "2" and "3" give 5. parseInt throws if a count is
                            // not an integer.
                            for (int cartIndex = 0; cartIndex < cartsGoods.size(); cartIndex++) {
                                int goodsCount = Integer.parseInt(cartsGoods.get(cartIndex).goodsNum);

                                nub = nub + goodsCount;

                            }

                            // nub can only go below zero if the server sends a negative count; in
                            // that case the bar is not updated.
                            if (nub < 0) {
                                Toast.makeText(Dianpu2Activity.this, "未选择商品", Toast.LENGTH_SHORT).show();

                            } else {
                                tv_dianpu_xiangqing_nub.setText(nub + "");
                                // 获取总价
                                if (cartsGoods.size() == 0) {
                                    tv_dianpu_xiangqing_money.setText("￥0.0");
                                } else {
                                    if (cargoos_bean.shangjiaprice == null) {
                                        tv_dianpu_xiangqing_money.setText("￥0.0");
                                    } else {
                                        tv_dianpu_xiangqing_money.setText("￥" + cargoos_bean.shangjiaprice);
                                    }

                                }

                                if (type == -1) {
                                    initPopuWindow2(view);
                                } else if (type == -2) {

                                } else {
                                    if (type == 0) {
                                        if (pay_way_bean == null) {

                                        } else {
                                            // freightid "1" makes freightreduction a minimum order
                                            // for delivery. With freightreduction "20" and
                                            // shangjiaprice "15.5", 20 > 15.5 gives a toast and a
                                            // return, and the order screen is not opened.
                                            if ("1".equals(pay_way_bean.freightid)) {
                                                if (Double.valueOf(pay_way_bean.freightreduction) > Double.valueOf(cargoos_bean.shangjiaprice)) {
                                                    Toast.makeText(Dianpu2Activity.this, "没达到起送标准", Toast.LENGTH_SHORT).show();
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                    if (cargoos_bean.cartsGoods.size() == 0) {
                                        ToastUtil.showToast(context, "您还没有购买商品");
                                    } else {
                                        // The order screen gets the pay-way bean and the cart
                                        // goods through a Bundle as Serializable, plus the type as
                                        // a string and the shop id.
                                        Intent intent = new Intent(Dianpu2Activity.this.context, Songhuo_shangmen_Activity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("pay_way_bean", pay_way_bean);
                                        bundle.putSerializable("cartsGoods", (Serializable) cartsGoods);
                                        intent.putExtra("type", type + "");
                                        intent.putExtra("shangjiaId", shangjiaId);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                }

                            }
                        }
                    }
                });
    }

    /**
     * These three totals are overwritten by each call to buildbill or ini_extra_price, both of
     * which compute them from res.
     */
    private BigDecimal all_price;//商品总价
    private BigDecimal yunfei;//运费
    private BigDecimal all_packprice;//包装总价

    /*---------*****只构造订单****-----*/
    private void buildbill(int type) {
        if (res != null) {
            // bb exists only because CartsGoods is an inner class, which needs an outer
            // Cargoos_Bean instance to be created.
            Cargoos_Bean bb = new Cargoos_Bean();
            cartsGoods.clear();
            all_price = new BigDecimal(0);
            all_packprice = new BigDecimal(0);
            int shangpin_count = 0;
            for (int i = 0; i < res.getItems().size(); i++) {
                ShopgouwucheBean.ItemsBean item = res.getItems().get(i);
                BigDecimal item_price = new BigDecimal(0);
                // 单次订单包装费
                BigDecimal item_package = new BigDecimal(0);
                for (int j = 0; j < item.getLt_cartgoods().size(); j++) {
                    ShopgouwucheBean.ItemsBean.LtCartgoodsBean good = item.getLt_cartgoods().get(j);
                    // Only goods whose selected flag is "1" count. For example, nowPrice "12.5",
                    // goodsNum "2" and packageprice "1" add 25 to the subtotal, 2 to the packaging
                    // and 2 pieces to the count.
                    if (good.getSelected().equals("1")) {
                        item_price = item_price.add(new BigDecimal(good.getNowPrice()).multiply(new BigDecimal(good.getGoodsNum())));
                        Log.e("计算价格", good.getGoodsName() + ":" + good.getNowPrice() + ":" + good.getGoodsNum());
                        if (!StringUtil.isEmpty(good.getPackageprice()))
                            item_package = item_package.add(new BigDecimal(good.getPackageprice()).multiply(new BigDecimal(good.getGoodsNum())));
                        shangpin_count = shangpin_count + Integer.parseInt(good.getGoodsNum());
                        Cargoos_Bean.CartsGoods gs = bb.new CartsGoods();
                        gs.packageprice = good.getPackageprice();
                        gs.goodsPrice = good.getNowPrice();
                        gs.goodsNum = good.getGoodsNum();
                        gs.goodsName = good.getGoodsName();
                        gs.goodsid = good.getGoodsid();
                        gs.goodImageUrl = good.getGoodImageUrl();
                        cartsGoods.add(gs);
                    }
                }
                // The promotion applies only when the group has a non-empty portid and a couptype.
                // Type "0" takes off coupprice once the subtotal reaches basicprice: with
                // basicprice 30 and coupprice 5, a subtotal of 32 becomes 27, while 28 stays 28.
                if (item.getPortid() != null && !item.getPortid().equals("") && item.getCouptype() != null) {
                    if (item.getCouptype().equals("0")) {
                        if (item_price.subtract(new BigDecimal(item.getBasicprice())).doubleValue() >= 0) {
                            item_price = item_price.subtract(new BigDecimal(item.getCoupprice()));
                        }
                    } else if (item.getCouptype().equals("1")) {
                        // Discount type "1" builds its multiplier as text by putting "0." before
                        // the digits of basicprice. So "85" and "8.5" give 0.85 and "8" gives 0.8,
                        // and a subtotal of 100 becomes 85 or 80.
                        item_price = item_price.multiply(new BigDecimal("0." + item.getBasicprice().replace(".", "")));
                    }
                }

                all_price = all_price.add(item_price);
                all_packprice = all_packprice.add(item_package);
            }
            // Freight rule 1 always charges freight. Rule 0 waives it once the discounted goods
            // total reaches basis: with basis 20 and freight 3, a total of 18 pays 3 and 25 pays
            // 0. Any other rule charges nothing, and packaging never counts toward the threshold.
            yunfei = new BigDecimal(0);
            if (res.getShop().getFreightRule() == 1) {
                yunfei = new BigDecimal(res.getShop().getFreight());
            } else if (res.getShop().getFreightRule() == 0) {
                if (all_price.subtract(new BigDecimal(res.getShop().getBasis() + "")).doubleValue() >= 0) {
                    yunfei = new BigDecimal(0);
                } else {
                    yunfei = new BigDecimal(res.getShop().getFreight());
                }
            }
            // This count view belongs to the cart dialog, so it exists here only because buildbill
            // is reached from the chooser opened inside that dialog.
            tv_dianpu_xiangqing_nub2.setText(shangpin_count + "");
            //------跳转-----
            if (type == 0) {
                if (pay_way_bean == null) {

                } else {
                    if ("1".equals(pay_way_bean.freightid)) {
                        if (Double.valueOf(pay_way_bean.freightreduction) > all_price.doubleValue()) {
                            Toast.makeText(Dianpu2Activity.this, "没达到起送标准", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
            }
            // A total of zero or less, including one that a discount has brought to zero, blocks
            // the order with a toast.
            if (all_price.doubleValue() <= 0) {
                ToastUtil.showToast(context, "您还没有购买商品");
            } else {
                Intent intent = new Intent(context, Songhuo_shangmen_Activity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("pay_way_bean", pay_way_bean);
                bundle.putSerializable("cartsGoods", (Serializable) cartsGoods);
                intent.putExtra("type", type + "");
                intent.putExtra("shangjiaId", shangjiaId);
                // The totals go as strings rounded half up to two places; for example, 27.345
                // becomes "27.35".
                intent.putExtra("all_price", all_price.setScale(2, BigDecimal.ROUND_HALF_UP) + "");
                intent.putExtra("yunfei", yunfei.setScale(2, BigDecimal.ROUND_HALF_UP) + "");
                intent.putExtra("all_packprice", all_packprice.setScale(2, BigDecimal.ROUND_HALF_UP) + "");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    /*----****选择送货上门弹框----*/
    private void initPopuWindow(View parent) {
        final AlertDialog builder = new AlertDialog.Builder(this, R.style.Dialog).create();
        builder.show();

        contentView1 = LayoutInflater.from(this).inflate(R.layout.popuwindow, null);
        builder.getWindow().setContentView(contentView1);
        // This local address view belongs to the chooser and shows the delivery range; it hides
        // the header's address field of the same name.
        TextView tv_address = (TextView) contentView1.findViewById(R.id.tv_address);
        tv_pop_in = (TextView) contentView1.findViewById(R.id.tv_pop_in);
        tv_pop_in.setText("送货上门");
        // Delivery builds the order with type 0, so the minimum-order check applies. A logged-out
        // user is sent to log in and the chooser stays open.
        tv_pop_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uid.equals("")) {
                    startActivity(new Intent(context, LoginActivity.class));
                } else {
                    buildbill(0);
                    builder.dismiss();
                }
            }
        });
        tv_pop_out = (TextView) contentView1.findViewById(R.id.tv_pop_out);
        tv_pop_out.setText("到店消费或到店自取");
        tv_pop_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uid.equals("")) {
                    startActivity(new Intent(context, LoginActivity.class));
                } else {
                    buildbill(1);
                    builder.dismiss();
                }

            }
        });
        // "0" offers only delivery with its range, "1" only pickup without a range, and "2" both.
        // Any other value leaves the layout's own visibility unchanged.
        if (pay_way_bean.shangpinway.equals("0")) {
            tv_pop_in.setVisibility(View.VISIBLE);
            tv_pop_out.setVisibility(View.GONE);
            tv_address.setVisibility(View.VISIBLE);
            tv_address.setText("配送范围：" + pay_way_bean.sendRange);
        } else if (pay_way_bean.shangpinway.equals("1")) {
            tv_pop_in.setVisibility(View.GONE);
            tv_pop_out.setVisibility(View.VISIBLE);
            tv_address.setVisibility(View.GONE);
        } else if (pay_way_bean.shangpinway.equals("2")) {
            tv_pop_in.setVisibility(View.VISIBLE);
            tv_pop_out.setVisibility(View.VISIBLE);
            tv_address.setVisibility(View.VISIBLE);
            tv_address.setText("配送范围：" + pay_way_bean.sendRange);
        }
        // Docks the chooser at the bottom and stretches it to the full screen width; the height is
        // left as the window's own setting.
        Window dialogWindow = builder.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高度
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth(); //宽度设置为屏幕宽度

        dialogWindow.setAttributes(p);
    }

    //分类回调
    @Override
    public void click(int position) {
        fenleiId = list_shangpin_fenlei.get(position).fenleiId;
        adapter_shangpin_fenlei.setIndex(position);
        adapter_shangpin_fenlei.notifyDataSetChanged();
        if (list_shangpin.size() == 0) {
            return;
        }
        // If the list has not been laid out, the row height is 0 and the page scrolls to the top.
        int shangpin_height = lv_shangpin.getHeight() / list_shangpin.size();
        int all_count = 0;
        for (int i = 0; i < position; i++) {
            all_count = all_count + list_shangpin_fenlei.get(i).shangpinlist.size();
        }
        nested.scrollTo(0, shangpin_height * all_count);
    }

    //活动跳转

    @Override
    public void run(int i) {
        Intent intent = new Intent(context, QiangGouDetailsActivity.class);
        intent.putExtra("shangjiaid", list_huodong.get(i).shangjiaid);
        intent.putExtra("huodongid", list_huodong.get(i).huodongid);
        startActivity(intent);
    }

    /*----*****点击商品跳转详情/回调*****-----*/
    @Override
    public void run_shangpin(int i) {
        Intent intent = new Intent(this, Shangpin_xiangqing_Activity.class);
        intent.putExtra("goodsId", i + "");
        intent.putExtra("shangjiaid", shangjiaId);
        intent.putExtra("shangjianame", shangjianame);
        startActivityForResult(intent, 0);
    }


    //支付方式
    private void getpayway() {
        Map<String, String> params = new HashMap<>();
        String json = "{" +
                "\"cmd\":\"payway\"," +
                "\"shangjiaid\":\"" + shangjiaId + "\"," +
                "\"token\":\"" + token + "\"," +
                "\"uid\":\"" + uid + "\"" +
                "}";
        params.put("json", json);
        dialog.show();
        OkHttpUtils.post()
                .url(getString(R.string.url))
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showToast(context, e.getMessage());
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("TAG", "response=" + response);
                        Gson gson = new Gson();
                        pay_way_bean = gson.fromJson(response, Pay_way_Bean.class);
                        if (pay_way_bean.result.equals("1")) {
                            dialog.dismiss();
                        } else {
                            dianpu_xiangqing_time.setText(pay_way_bean.yingyeTime);
                            // The marquee shows the description with blanks removed by
                            // StringUtil.replaceBlank; tapping it opens TextDialog2 with the full
                            // text as received.
                            String shopdesc = StringUtil.replaceBlank(pay_way_bean.shopDesc);
                            marqueeView.startWithText(shopdesc);
                            marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position, TextView textView) {
                                    TextDialog2.INSTANCE.showDialog(Dianpu2Activity.this, pay_way_bean.shopDesc);
                                }
                            });

                            if (pay_way_bean.shangjiaaddress != null) {
                                tv_address.setText(pay_way_bean.shangjiaaddress);
                            }

                            shangpinway = pay_way_bean.shangpinway;
                            // Both cases show shangjiaprice as the freight fee. freightid "0"
                            // presents freightreduction as the amount for free delivery, and any
                            // other value presents it as the minimum for delivery.
                            if ("0".equals(pay_way_bean.freightid)) {
                                tv_freight.setVisibility(View.VISIBLE);
                                tv_freight.setText("需送货：运费" + pay_way_bean.shangjiaprice + "元，满" + pay_way_bean.freightreduction + "免运费");
                            } else {
                                tv_freight.setVisibility(View.VISIBLE);
                                tv_freight.setText("需送货：运费" + pay_way_bean.shangjiaprice + "元，满" + pay_way_bean.freightreduction + "起送");
                            }

                            shangjianame = pay_way_bean.shangjianame;
                            shangjiaicon = pay_way_bean.shangjiaicon;
                            dianpu_xiangqing_title.setText(shangjianame);
                            if (shangjiaicon != null) {
                                // An icon path that starts with "http" is loaded as it is; any
                                // other path gets the host resource and "/" put in front of it.
                                if (shangjiaicon.startsWith("http")) {
                                    ImageLoader.getInstance().displayImage(shangjiaicon, dianpu_xiangqing__icon, ImageLoaderUtil.DIO());
                                } else {
                                    ImageLoader.getInstance().displayImage(getResources().getString(R.string.host) + "/" + shangjiaicon, dianpu_xiangqing__icon,ImageLoaderUtil.DIO());
                                }
                            }
                            // A pickup-only shop ("1") hides the freight line that the branches
                            // above had just made visible.
                            if (pay_way_bean.shangpinway.equals("1")) {
                                tv_freight.setVisibility(View.GONE);
                            } else {
                                tv_freight.setVisibility(View.VISIBLE);
                            }
                            dialog.dismiss();
                        }
                    }

                });
    }


    /**
     * 加入购物车
     */
    private void addgouwuche(String goodsId, String goodsprice) {
        if (builder != null) {
            builder.dismiss();
        }
        Map<String, String> params = new HashMap<>();
        String json = "{" +
                "\"cmd\":\"addCartGoods\"," +
                "\"shangjiaId\":\"" + shangjiaId + "\"," +
                "\"uid\":\"" + uid + "\"," +
                "\"goodsprice\":\"" + goodsprice + "\"," +
                "\"goodsid\":\"" + goodsId + "\"," +
                "\"token\":\"" + token + "\"" +
                "}";
        params.put("json", json);
        dialog.show();
        OkHttpUtils.post()
                .url(getString(R.string.url))
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showToast(Dianpu2Activity.this, e.getLocalizedMessage());
                        dialog.dismiss();
                    }

                    private Resout_Bean_gouwuche resout_bean_gouwuche;

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        resout_bean_gouwuche = gson.fromJson(response, Resout_Bean_gouwuche.class);
                        // Success here is result "0"; any other result shows the server's
                        // resultNote.
                        if (resout_bean_gouwuche.result.equals("0")) {
                            ToastUtil.showToast(Dianpu2Activity.this, "添加购物车成功");
                            adapter_shangpin.notifyDataSetChanged();
                            getgouwuchedata(iv_dianpu_xiangqing_car, -1);
                            dialog.dismiss();
                        } else {
                            ToastUtil.showToast(Dianpu2Activity.this, resout_bean_gouwuche.resultNote);
                            dialog.dismiss();
                        }
                    }

                });
    }


    /**
     * 查找商品
     */
    private void getshangpindata() {
        Map<String, String> params = new HashMap<>();
        String json = "{" +
                "\"cmd\":\"fenleishangpinlist\"," +
                "\"shangjiaid\":\"" + shangjiaId + "\"," +
                "\"fenleiId\":\"" + fenleiId + "\"," +
                "\"nowPage\":\"" + 1 + "\"" +
                "}";
        params.put("json", json);
        Log.i("TAG", "json=" + json);
        OkHttpUtils.post()
                .url(getString(R.string.url))
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showToast(Dianpu2Activity.this, e.getLocalizedMessage());
                    }

                    @RequiresApi(api = Build.VERSION_CODES.M)
                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("TAG", "response=" + response);
                        Gson gson = new Gson();
                        Shangjia_feilei_shangpin_Bean shangjia_feilei_shangpin_bean = gson.fromJson(response, Shangjia_feilei_shangpin_Bean.class);
                        if (shangjia_feilei_shangpin_bean.result.equals("1")) {

                        } else {
                            //---------配置商品数据

                            List<Shangjia_feilei_shangpin_Bean.Shangpinlist> shangpinlist = shangjia_feilei_shangpin_bean.shangpinlist;
                            list_shangpin.clear();

                            list_shangpin.addAll(shangpinlist);
                            adapter_shangpin.notifyDataSetChanged();
                        }
                    }

                });
    }


    /**
     * 查找商品分类
     */
    private void getfeileidata() {
        Map<String, String> params = new HashMap<>();
        String json = "{" +
                "\"cmd\":\"shangjiafenleilist\"," +
                "\"shangjiaid\":\"" + shangjiaId + "\"" +
                "}";

        params.put("json", json);
        Log.i("TAG", "json=" + json);
        dialog.show();
        OkHttpUtils.post()
                .url(getString(R.string.url))
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showToast(Dianpu2Activity.this, e.getLocalizedMessage());
                        dialog.dismiss();
                    }


                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("TAG", "response=" + response);
                        Gson gson = new Gson();
                        Shangjia_shangpin_fenlei_Bean shangjia_shangpin_fenlei_bean = gson.fromJson(response, Shangjia_shangpin_fenlei_Bean.class);
                        if (shangjia_shangpin_fenlei_bean.result.equals("1")) {
                            dialog.dismiss();
                        } else {
                            //---------配置商品数据
                            list_shangpin_fenlei.clear();

                            list_shangpin_fenlei.addAll(shangjia_shangpin_fenlei_bean.shangpinfenlei);
                            if (list_shangpin_fenlei != null) {
                                adapter_shangpin_fenlei.notifyDataSetChanged();
                                // list_shangpin is rebuilt completely, so each reload drops goods
                                // that the server no longer lists.
                                list_shangpin.clear();
                                for (int fenleiIndex = 0; fenleiIndex < list_shangpin_fenlei.size(); fenleiIndex++) {
                                    Shangjia_shangpin_fenlei_Bean.Shangpinfenlei item_fenlei = list_shangpin_fenlei.get(fenleiIndex);
                                    for (int j = 0; j < item_fenlei.shangpinlist.size(); j++) {
                                        Shangjia_shangpin_fenlei_Bean.Shangpinfenlei.Shangpinlist item = item_fenlei.shangpinlist.get(j);
                                        // Each good is copied field by field into the
                                        // Shangjia_feilei_shangpin_Bean.Shangpinlist type that
                                        // Adapter_shangpin displays.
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
                                        // A good's typename is taken from the category it came
                                        // under, not from the good itself.
                                        for_item.typename = item_fenlei.fenleiname;
                                        for_item.shopid = item.shopid;
                                        for_item.pnum = item.pnum;
                                        for_item.packageprice = item.packageprice;
                                        for_item.stock = item.stock;
                                        for_item.porttype = item.porttype;
                                        list_shangpin.add(for_item);
                                    }
                                }
                                adapter_shangpin.notifyDataSetChanged();
                                if (list_shangpin_fenlei.size() == 0) {
                                } else {
                                }
                            }
                            dialog.dismiss();
                            // open_gw opens the cart dialog after the first successful category
                            // load only, so a later load does not reopen a closed cart.
                            if (open_gw) {
                                open_gw = false;
                                initPopuWindow2(iv_dianpu_xiangqing_car);
                            }
                        }
                    }
                });
    }

    /**
     * 查找活动
     */
    private void gethuodong() {
        Map<String, String> params = new HashMap<>();
        String json = "{" +
                "\"cmd\":\"seachgoodslist\"," +
                "\"shangjiaid\":\"" + shangjiaId + "\"," +
                "\"nowPage\":\"" + 1 + "\"," +
                "\"lat\":\"" + lat + "\"," +
                "\"lon\":\"" + lon + "\"" +
                "}";
        params.put("json", json);
        Log.i("TAG", "活动json=" + json);
        dialog.show();
        list_huodong.clear();
        OkHttpUtils.post()
                .url(getString(R.string.url))
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showToast(Dianpu2Activity.this, e.getLocalizedMessage());
                        dialog.dismiss();
                    }


                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("活动response", "活动response=" + response);
                        Gson gson = new Gson();
                        // The spinner is dismissed before parsing, so it also goes away when the
                        // reply reports result "1".
                        dialog.dismiss();
                        Dianpu_huodong_Bean dianpu_huodong_bean = gson.fromJson(response, Dianpu_huodong_Bean.class);
                        if (dianpu_huodong_bean.result.equals("1")) {
                            dialog.dismiss();
                        } else {
                            List<Home_Bean.Huodongmodel> huodongmodel = dianpu_huodong_bean.huodongmodel;
                            list_huodong.addAll(huodongmodel);
                            adapter_huodong.notifyDataSetChanged();

                        }
                    }
                });
    }


//----------进场购物车-----------------
    /**
     * 进场购物车
     */
    private void initPopuWindow2(View parent) {
        contentView2 = LayoutInflater.from(Dianpu2Activity.this).inflate(R.layout.acitivity_zp_shopgouwuche, null);

        List<ShopgouwucheBean.ItemsBean> lt_items = new ArrayList<>();
        gw_lv_shopgouwuche = (RecyclerView) contentView2.findViewById(R.id.lv_shopgouwuche);
        gw_tv_sumprice = (TextView) contentView2.findViewById(R.id.tv_sumprice);
        gw_tv_moreinfo = (TextView) contentView2.findViewById(R.id.tv_moreinfo);
        gw_tv_fukuan = (TextView) contentView2.findViewById(R.id.tv_fukuan);
        gw_tv_fukuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chooser reads the delivery ways of the pay-way reply.
                if (pay_way_bean != null && pay_way_bean.shangpinway != null) {
                    initPopuWindow(gw_tv_fukuan);
                }
            }
        });
        // A new adapter is made for every new view but shares the same gw_items list, which
        // gw_ini_items fills.
        gw_adapter = new Adapter_shopgouwuche(this, gw_items, shangjiaId);
        gw_adapter.setAdd_callback(this);
        gw_adapter.setSubstract_callback(this);
        gw_adapter.setSelectpro(this);
        gw_lv_shopgouwuche.setAdapter(gw_adapter);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        gw_lv_shopgouwuche.setLayoutManager(llm);
        gw_iv_selectall = (ImageView) contentView2.findViewById(R.id.iv_selectall);
        gw_tv_clear = (TextView) contentView2.findViewById(R.id.tv_clear);
        gw_ll_header = (LinearLayout) contentView2.findViewById(R.id.ll_header);
        gw_ll_content = (LinearLayout) contentView2.findViewById(R.id.ll_content);
        ((View) contentView2.findViewById(R.id.iv_back).getParent()).setVisibility(View.GONE);

        // The header's top margin becomes 0. The content's top margin becomes three fifths of its
        // old value and its bottom margin the old top, so a top of 50 becomes top 30 and bottom
        // 50. The arguments are read before setMargins writes, so the old top is used. Layout
        // params that are not margin params are wrapped in a new MarginLayoutParams.
        ViewGroup.LayoutParams params = gw_ll_header.getLayoutParams();
        ViewGroup.MarginLayoutParams mparams;
        if (params instanceof ViewGroup.MarginLayoutParams) {
            mparams = (ViewGroup.MarginLayoutParams) params;
        } else {
            mparams = new ViewGroup.MarginLayoutParams(params);
        }
        mparams.setMargins(mparams.leftMargin, 0, mparams.rightMargin, mparams.bottomMargin);
        gw_ll_header.setLayoutParams(mparams);

        ViewGroup.LayoutParams params2 = gw_ll_content.getLayoutParams();
        if (params2 instanceof ViewGroup.MarginLayoutParams) {
            mparams = (ViewGroup.MarginLayoutParams) params2;
        } else {
            mparams = new ViewGroup.MarginLayoutParams(params2);
        }

        mparams.setMargins(mparams.leftMargin, (mparams.topMargin * 3) / 5, mparams.rightMargin, mparams.topMargin);
        gw_ll_content.setLayoutParams(mparams);
        // The cart dialog is created once and reused; the delivery chooser has its own dialog.
        if (builder == null) {
            builder = new AlertDialog.Builder(Dianpu2Activity.this, R.style.Dialog).create();
        }


        iv_dianpu_xiangqing_car2 = (ImageView) contentView2.findViewById(R.id.iv_dianpu_xiangqing_car2);
        tv_dianpu_xiangqing_nub2 = (TextView) contentView2.findViewById(R.id.tv_dianpu_xiangqing_nub2);
        // Closing through the car icon also reloads the page's bar and goods, as onResume does.
        iv_dianpu_xiangqing_car2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
                getgouwuchedata(iv_dianpu_xiangqing_car, -2);
                getfeileidata();
            }
        });

        gw_iv_selectall = (ImageView) contentView2.findViewById(R.id.iv_selectall);
        // If every good is already selected, every good is unselected; otherwise all are selected.
        // A null or empty res counts as all selected. For example, three goods with one unselected
        // all become "1". Only the local res changes, and gw_ini_items recomputes the rows and
        // totals.
        gw_iv_selectall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean selectall = true;
                if (res != null) {

                    for (int i = 0; i < res.getItems().size(); i++) {
                        ShopgouwucheBean.ItemsBean item = res.getItems().get(i);
                        for (int j = 0; j < item.getLt_cartgoods().size(); j++) {
                            ShopgouwucheBean.ItemsBean.LtCartgoodsBean good = item.getLt_cartgoods().get(j);
                            if (!good.getSelected().equals("1"))
                                selectall = false;
                        }
                    }
                }
                if (selectall) {
                    if (res != null) {
                        for (int i = 0; i < res.getItems().size(); i++) {
                            ShopgouwucheBean.ItemsBean item = res.getItems().get(i);
                            for (int j = 0; j < item.getLt_cartgoods().size(); j++) {
                                ShopgouwucheBean.ItemsBean.LtCartgoodsBean bean = item.getLt_cartgoods().get(j);
                                res.getItems().get(i).getLt_cartgoods().get(j).setSelected("0");
                            }
                        }
                    }
                    gw_iv_selectall.setImageResource(R.drawable.radiobox_unselected);
                    gw_ini_items();
                } else {
                    if (res != null) {
                        for (int i = 0; i < res.getItems().size(); i++) {
                            ShopgouwucheBean.ItemsBean item = res.getItems().get(i);
                            for (int j = 0; j < item.getLt_cartgoods().size(); j++) {
                                ShopgouwucheBean.ItemsBean.LtCartgoodsBean bean = item.getLt_cartgoods().get(j);
                                res.getItems().get(i).getLt_cartgoods().get(j).setSelected("1");
                            }
                        }
                    }
                    gw_iv_selectall.setImageResource(R.drawable.radiobox_selected);
                    gw_ini_items();
                }
            }
        });
        gw_tv_clear = (TextView) contentView2.findViewById(R.id.tv_clear);
        gw_tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gw_clear();
            }
        });
        // AlertDialog puts its own layout into the window when it is first shown, so the custom
        // view is set on the window after show().
        builder.show();
        builder.getWindow().setContentView(contentView2);
        Window dialogWindow = builder.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高度
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth(); //宽度设置为屏幕宽度
        // For example, a display 1920 px high gives a dialog 1536 px high.
        p.height = (int) (d.getHeight() * 0.8); //高度设置为屏幕的0.8
        dialogWindow.setAttributes(p);
        // The rows appear only when the cart reply arrives, so the dialog first shows whatever
        // gw_items held before.
        gw_inidata();
    }

    /**
     * 切换购物车商品选中状态
     */
    @Override
    public void do_selectpro(int position) {
        String goodsid = ((Adapter_shopgouwuche.cargood) gw_items.get(position)).getGoodsid();
        if (res != null) {
            for (int i = 0; i < res.getItems().size(); i++) {
                ShopgouwucheBean.ItemsBean item = res.getItems().get(i);
                for (int j = 0; j < item.getLt_cartgoods().size(); j++) {
                    ShopgouwucheBean.ItemsBean.LtCartgoodsBean good = item.getLt_cartgoods().get(j);
                    if (good.getGoodsid().equals(goodsid)) {
                        if (good.getSelected().equals("1"))
                            res.getItems().get(i).getLt_cartgoods().get(j).setSelected("0");
                        else
                            res.getItems().get(i).getLt_cartgoods().get(j).setSelected("1");
                    }
                }
            }
        }
        gw_ini_items();
    }


    /**
     * 增加
     */
    @Override
    public void c_tv_add(int position) {
        Adapter_shopgouwuche.cargood item = (Adapter_shopgouwuche.cargood) gw_items.get(position);
        int number = Integer.parseInt(item.getGoodsNum());
        int kucun = Integer.parseInt(item.getRepertory());
        if (number < kucun) {
            gw_addgouwuche(item.getNowPrice(), item.getGoodsid(), null, null);
        } else {
            ToastUtil.showToast(context, "库存不足");
        }
    }

    /**
     * 减少
     */
    @Override
    public void c_tv_substract(int position) {
        Adapter_shopgouwuche.cargood item = (Adapter_shopgouwuche.cargood) gw_items.get(position);
        int number = Integer.parseInt(item.getGoodsNum());
        int kucun = Integer.parseInt(item.getRepertory());
        gw_getdelatenub(item.getGoodsid(), item.getNowPrice(), null, null, null);
    }

    /**
     * 实时价格计算
     */
    private void ini_extra_price() {
        if (res != null) {

            all_price = new BigDecimal(0);
            all_packprice = new BigDecimal(0);
            int shangpin_count = 0;
            for (int i = 0; i < res.getItems().size(); i++) {
                ShopgouwucheBean.ItemsBean item = res.getItems().get(i);
                BigDecimal item_price = new BigDecimal(0);
                // 单次订单包装费
                BigDecimal item_package = new BigDecimal(0);
                for (int j = 0; j < item.getLt_cartgoods().size(); j++) {
                    ShopgouwucheBean.ItemsBean.LtCartgoodsBean good = item.getLt_cartgoods().get(j);
                    if (good.getSelected().equals("1")) {
                        item_price = item_price.add(new BigDecimal(good.getNowPrice()).multiply(new BigDecimal(good.getGoodsNum())));
                        Log.e("购物车计算：", item_price.doubleValue() + "");
                        if (!StringUtil.isEmpty(good.getPackageprice()))
                            item_package = item_package.add(new BigDecimal(good.getPackageprice()).multiply(new BigDecimal(good.getGoodsNum())));
                        shangpin_count = shangpin_count + Integer.parseInt(good.getGoodsNum());
                    }
                }
                if (item.getCouptype() == null || item.getCouptype().equals("")) {
                    ;
                } else {
                    if (item.getCouptype().equals("0")) {
                        if (item_price.subtract(new BigDecimal(item.getBasicprice())).doubleValue() >= 0) {
                            item_price = item_price.subtract(new BigDecimal(item.getCoupprice()));
                        }
                    } else if (item.getCouptype().equals("1")) {
                        item_price = item_price.multiply(new BigDecimal("0." + item.getBasicprice().replace(".", "")));
                    }
                }
                Log.e("购物车最总计算：", item_price.doubleValue() + "");
                all_price = all_price.add(item_price);
                all_packprice = all_packprice.add(item_package);
            }
            // The dialog total is the discounted goods total rounded half up to two places,
            // without packaging or freight.
            gw_tv_sumprice.setText(all_price.setScale(2, BigDecimal.ROUND_HALF_UP) + "");

            yunfei = new BigDecimal(0);
            if (res.getShop().getFreightRule() == 1) {
                yunfei = new BigDecimal(res.getShop().getFreight());
            } else if (res.getShop().getFreightRule() == 0) {
                if (all_price.subtract(new BigDecimal(res.getShop().getBasis() + "")).doubleValue() >= 0) {
                    yunfei = new BigDecimal(0);
                } else {
                    yunfei = new BigDecimal(res.getShop().getFreight());
                }
            }
            // doubleValue prints with at least one decimal place; for example, packaging 2 is
            // shown as 2.0.
            gw_tv_moreinfo.setText("包装费:￥" + all_packprice.doubleValue() + ",快递费:￥" + yunfei.doubleValue());
            tv_dianpu_xiangqing_nub2.setText(shangpin_count + "");
        }
    }

    /**
     * 数据存储
     */
    private ShopgouwucheBean res;
    private Adapter_shopgouwuche gw_adapter;
    /**
     * Mixed adapter rows: a huodonginfo header, one cargood for each good, then a heji footer for
     * each group. For example, a group with two goods gives four rows.
     */
    private List<Object> gw_items = new ArrayList<>();

    /**
     * Adds one unit of a good from inside the cart dialog. On success it reloads only the dialog's
     * data through gw_inidata and leaves the dialog open.
     */
    private void gw_addgouwuche(String goodsprice, String goodsId, TextView tv, ImageView image) {
        Map<String, String> params = new HashMap<>();
        String json = "{" +
                "\"cmd\":\"addCartGoods\"," +
                "\"uid\":\"" + uid + "\"," +
                "\"shangjiaId\":\"" + shangjiaId + "\"," +
                "\"goodsprice\":\"" + goodsprice + "\"," +
                "\"goodsid\":\"" + goodsId + "\"," +
                "\"token\":\"" + token + "\"" +
                "}";
        params.put("json", json);
        dialog.show();
        OkHttpUtils.post()
                .url(context.getString(R.string.url))
                .params(params)
                .build()
                .execute(new StringCallback() {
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
                        if (resout_bean_gouwuche.result.equals("0")) {
                            ToastUtil.showToast(context, "添加购物车成功");
                            gw_inidata();
                        } else {
                            ToastUtil.showToast(context, resout_bean_gouwuche.resultNote);
                        }
                    }

                });
    }

    /**
     * Removes one unit of a good from inside the cart dialog and, on success, reloads the dialog's
     * data so the new count and totals show.
     */
    private void gw_getdelatenub(String goodsId, String goodsprice, TextView tv_num, TextView tv, ImageView image) {
        String strshop = "{" +
                "\"cmd\":\"deleteCartGoods\"," +
                "\"shangjiaid\":\"" + shangjiaId + "\"," +
                "\"uid\":\"" + uid + "\"," +
                "\"goodsId\":\"" + goodsId + "\"," +
                "\"goodsprice\":\"" + goodsprice + "\"," +
                "\"token\":\"" + token + "\"" +
                "}";
        Map<String, String> params = new HashMap<>();
        params.put("json", strshop);
        dialog.show();
        OkHttpUtils.post()
                .url(context.getString(R.string.url))
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showToast(context, e.getLocalizedMessage());
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        final Resout_Bean resout_bean = gson.fromJson(response, Resout_Bean.class);
                        if (resout_bean.result.equals("0")) {
                            ToastUtil.showToast(context, "删除购物车数量成功");
                            gw_inidata();
                            dialog.dismiss();
                        } else {
                            ToastUtil.showToast(context, resout_bean.resultNote);
                            dialog.dismiss();
                        }
                    }

                });
    }

    /**
     * Fetches the shop's cart for the dialog and replaces res. It first records the goods ids that
     * were unselected in the old res and unselects the same ids in the new reply. For example, if
     * A was unselected and the reply marks A "1", A stays unselected, while goods new to the cart
     * keep the server's flag.
     */
    private void gw_inidata() {
        Map<String, String> params = new HashMap<>();
        String json = "{" +
                "\"cmd\":\"zp_get_shopgouwuche\"," +
                "\"shopid\":\"" + shangjiaId + "\"," +
                "\"uid\":\"" + uid + "\"," +
                "\"token\":\"" + token + "\"" +
                "}";
        params.put("json", json);
        dialog.show();
        OkHttpUtils.post()
                .url(context.getString(R.string.url))
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showToast(context, e.getMessage());
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("TAG", "response=" + response);
                        Gson gson = new Gson();
                        dialog.dismiss();
                        ShopgouwucheBean res2 = gson.fromJson(response, ShopgouwucheBean.class);
                        // 刷新后保留之前未选中商品的状态
                        ArrayList<String> unselected_goodid = new ArrayList<>();
                        if (res != null) {
                            for (int itemIndex = 0; itemIndex < res.getItems().size(); itemIndex++) {

                                for (int j = 0; j < res.getItems().get(itemIndex).getLt_cartgoods().size(); j++) {
                                    if (!res.getItems().get(itemIndex).getLt_cartgoods().get(j).getSelected().equals("1")) {
                                        unselected_goodid.add(res.getItems().get(itemIndex).getLt_cartgoods().get(j).getGoodsid());
                                    }
                                }
                            }
                            // This loop reads res2 without a null check, just as the loop above
                            // reads res.
                            for (int itemIndex = 0; itemIndex < res2.getItems().size(); itemIndex++) {

                                for (int j = 0; j < res2.getItems().get(itemIndex).getLt_cartgoods().size(); j++) {
                                    if (unselected_goodid.indexOf(res2.getItems().get(itemIndex).getLt_cartgoods().get(j).getGoodsid()) >= 0)
                                        res2.getItems().get(itemIndex).getLt_cartgoods().get(j).setSelected("0");
                                }
                            }
                        }
                        res = res2;
                        gw_ini_items();
                    }
                });
    }

    /**
     * Turns res into adapter rows, but only when its result is "0". For each group it records a
     * header with the promotion fields and the pre-discount subtotal of the selected goods, the
     * goods rows, and a footer with the server's sumprice. The summed server totals are shown,
     * then ini_extra_price replaces them with the local calculation.
     */
    private void gw_ini_items() {
        if (res != null) {
            if (res.getResult().equals("0")) {
                BigDecimal allprice = new BigDecimal(0);
                BigDecimal all_packageprice = new BigDecimal(0);
                gw_items.clear();
                List<ShopgouwucheBean.ItemsBean> res_items = res.getItems();
                for (int i = 0; i < res_items.size(); i++) {
                    ShopgouwucheBean.ItemsBean res_item = res_items.get(i);
                    Adapter_shopgouwuche.huodonginfo item_huodong = gw_adapter.new huodonginfo();
                    item_huodong.setBasicprice(res_item.getBasicprice());
                    item_huodong.setCoupprice(res_item.getCoupprice());
                    item_huodong.setCouptype(res_item.getCouptype());
                    item_huodong.setPortid(res_item.getPortid());
                    item_huodong.setPorttype(res_item.getPorttype());
                    item_huodong.setSumprice(res_item.getSumprice());
                    gw_items.add(item_huodong);
                    BigDecimal sumprice_old = new BigDecimal(0);
                    for (int j = 0; j < res_item.getLt_cartgoods().size(); j++) {
                        ShopgouwucheBean.ItemsBean.LtCartgoodsBean cargood1 = res_item.getLt_cartgoods().get(j);
                        // sumprice_old counts only selected goods at nowPrice × goodsNum before
                        // any discount; for example, 2 × 12.5 plus 1 × 8 gives "33.00".
                        if (cargood1.getSelected().equals("1"))
                            sumprice_old = sumprice_old.add(new BigDecimal(cargood1.getNowPrice()).multiply(new BigDecimal(cargood1.getGoodsNum())));
                        Adapter_shopgouwuche.cargood item_cargood = gw_adapter.new cargood();
                        item_cargood.setGoodImageUrl(cargood1.getGoodImageUrl());
                        item_cargood.setGoodsid(cargood1.getGoodsid());
                        item_cargood.setGoodsName(cargood1.getGoodsName());
                        item_cargood.setGoodsNum(cargood1.getGoodsNum());
                        item_cargood.setGoodsPrice(cargood1.getNowPrice());
                        item_cargood.setNowPrice(cargood1.getNowPrice());
                        item_cargood.setShopId(cargood1.getShopId());
                        item_cargood.setRepertory(cargood1.getRepertory());
                        item_cargood.setSelected(cargood1.getSelected());
                        item_cargood.setPackageprice(cargood1.getPackageprice());
                        BigDecimal item_pprice = new BigDecimal(1);
                        if (!StringUtil.isEmpty(cargood1.getPackageprice()))
                            all_packageprice = all_packageprice.add(item_pprice.multiply(new BigDecimal(cargood1.getPackageprice())).multiply(new BigDecimal(cargood1.getGoodsNum())));
                        gw_items.add(item_cargood);
                    }
                    item_huodong.setSumprice_old(sumprice_old.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                    Adapter_shopgouwuche.heji item_heji = gw_adapter.new heji();
                    item_heji.setSumprice(res_item.getSumprice());
                    // allprice adds up the server's per-group sumprice; new BigDecimal throws if a
                    // group's value is missing or not a number.
                    allprice = allprice.add(new BigDecimal(res_item.getSumprice()));
                    gw_items.add(item_heji);
                }
                gw_adapter.notifyDataSetChanged();

                gw_tv_sumprice.setText("" + allprice.setScale(2, BigDecimal.ROUND_HALF_UP));


                ini_extra_price();


            }
        }


    }

    /**
     * Clears this shop's cart on the server. Once it is emptied, the goods and the dialog data are
     * reloaded and the dialog closed; a refusal shows the server's note.
     */
    private void gw_clear() {
        clear();
    }

    /**
     * 清除全部购物车
     */
    private void clear() {
        Map<String, String> params = new HashMap<>();
        String json = "{" +
                "\"cmd\":\"clearCartGoods\"," +
                "\"uid\":\"" + uid + "\"," +
                "\"token\":\"" + token + "\"," +
                "\"shopid\":\"" + shangjiaId + "\"" +
                "}";
        params.put("json", json);
        dialog.show();
        OkHttpUtils.post()
                .url(context.getString(R.string.url))
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showToast(context, e.getMessage());
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dialog.dismiss();
                        Resout_Bean resout_bean = new Gson().fromJson(response, Resout_Bean.class);
                        // On success the page's goods and the dialog data are both reloaded before
                        // the dialog closes, so the next opening starts from the emptied cart.
                        if (resout_bean.result.equals("0")) {
                            getfeileidata();
                            gw_inidata();
                            builder.dismiss();
                        } else {
                            ToastUtil.showToast(context, resout_bean.resultNote);
                        }
                    }

                });
    }


    /**
     * 删除购物车商品
     */
    private void getdelatenub(String goodsId, String goodsprice) {
        builder.dismiss();
        Map<String, String> params = new HashMap<>();
        String json = "{" +
                "\"cmd\":\"deleteCartGoods\"," +
                "\"shangjiaid\":\"" + shangjiaId + "\"," +
                "\"uid\":\"" + uid + "\"," +
                "\"goodsprice\":\"" + goodsprice + "\"," +
                "\"goodsId\":\"" + goodsId + "\"," +
                "\"token\":\"" + token + "\"" +
                "}";
        params.put("json", json);
        dialog.show();
        OkHttpUtils.post()
                .url(getString(R.string.url))
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showToast(Dianpu2Activity.this, e.getLocalizedMessage());
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        Resout_Bean resout_bean = gson.fromJson(response, Resout_Bean.class);
                        if (resout_bean.result.equals("0")) {
                            ToastUtil.showToast(Dianpu2Activity.this, "删除购物车数量成功");
                            getgouwuchedata(iv_dianpu_xiangqing_car, -1);

                            dialog.dismiss();
                        } else {
                            ToastUtil.showToast(Dianpu2Activity.this, resout_bean.resultNote);
                            dialog.dismiss();
                        }
                    }

                });
    }

    /**
     * Closes the cart dialog and removes goodsNum units of a good with the deleteGoods command. On
     * success, type -1 reloads the bar and opens the cart again.
     */
    private void getdelateshangpin(String goodsId, String goodsNum) {
        builder.dismiss();
        Map<String, String> params = new HashMap<>();
        String json = "{" +
                "\"cmd\":\"deleteGoods\"," +
                "\"shangjiaid\":\"" + shangjiaId + "\"," +
                "\"uid\":\"" + uid + "\"," +
                "\"goodsNum\":\"" + goodsNum + "\"," +
                "\"goodsId\":\"" + goodsId + "\"," +
                "\"token\":\"" + token + "\"" +
                "}";
        params.put("json", json);
        dialog.show();
        OkHttpUtils.post()
                .url(getString(R.string.url))
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showToast(Dianpu2Activity.this, e.getLocalizedMessage());
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        Resout_Bean resout_bean = gson.fromJson(response, Resout_Bean.class);
                        if (resout_bean.result.equals("0")) {
                            ToastUtil.showToast(Dianpu2Activity.this, "删除购物车商品成功");
                            builder.dismiss();
                            getgouwuchedata(iv_dianpu_xiangqing_car, -1);

                            dialog.dismiss();
                        } else {
                            ToastUtil.showToast(Dianpu2Activity.this, resout_bean.resultNote);
                            dialog.dismiss();
                        }
                    }

                });
    }

    /**
     * Set in onCreate from the auto_open extra, and reset once the cart has opened.
     */
    boolean open_gw = false;

}
