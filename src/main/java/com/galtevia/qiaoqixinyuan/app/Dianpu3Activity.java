/*
 * Runs a store screen for the merchant whose id arrives as the "shangjiaid" extra. The screen has
 * a list backed by Adapter_dianpu3 with two tabs, a coupon overlay, a cart dialog and a delivery
 * chooser that leads to the order screen. Loading is a strict chain of four POSTs to the same URL
 * (payway, shangjiafenleilist, seachgoodslist, zp_get_shopgouwuche), and each one is started from
 * the previous reply. Only the last reply hands the parsed beans to the adapter, so an error at
 * any step ends the chain and leaves the list as it was. Cart edits and coupon claims go to the
 * server and then rerun the chain through update_info. Selection changes in the cart dialog stay
 * local and only recompute totals. pay_way_bean and gouwuche_bean are the shared state that the
 * dialog, the totals and checkout all read.
 */
package com.galtevia.qiaoqixinyuan.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galtevia.qiaoqixinyuan.R;
import com.galtevia.qiaoqixinyuan.app.activity.HuodongActivity;
import com.galtevia.qiaoqixinyuan.app.activity.LoginActivity;
import com.galtevia.qiaoqixinyuan.app.activity.Search_Activity;
import com.galtevia.qiaoqixinyuan.app.activity.Shangpin_xiangqing_Activity;
import com.galtevia.qiaoqixinyuan.app.activity.Songhuo_shangmen_Activity;
import com.galtevia.qiaoqixinyuan.app.adapter.Adapter_dianpu3;
import com.galtevia.qiaoqixinyuan.app.adapter.Adapter_huodong;
import com.galtevia.qiaoqixinyuan.app.adapter.Adapter_shangpin;
import com.galtevia.qiaoqixinyuan.app.adapter.Adapter_shopgouwuche;
import com.galtevia.qiaoqixinyuan.app.adapter.CouponAdapter;
import com.galtevia.qiaoqixinyuan.app.base.BaseActivity;
import com.galtevia.qiaoqixinyuan.app.bean.Cargoos_Bean;
import com.galtevia.qiaoqixinyuan.app.bean.CouponBean;
import com.galtevia.qiaoqixinyuan.app.bean.Dianpu_huodong_Bean;
import com.galtevia.qiaoqixinyuan.app.bean.Pay_way_Bean;
import com.galtevia.qiaoqixinyuan.app.bean.Resout_Bean;
import com.galtevia.qiaoqixinyuan.app.bean.Resout_Bean_gouwuche;
import com.galtevia.qiaoqixinyuan.app.bean.Shangjia_shangpin_fenlei_Bean;
import com.galtevia.qiaoqixinyuan.app.bean.ShopgouwucheBean;
import com.galtevia.qiaoqixinyuan.app.util.MyAsyncHttpResponseHandler;
import com.galtevia.qiaoqixinyuan.app.util.SharedPreferencesUtil;
import com.galtevia.qiaoqixinyuan.app.util.StringUtil;
import com.galtevia.qiaoqixinyuan.app.util.ToastUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapters' callback interfaces so that taps in the store list, the cart dialog and
 * the coupon list come back here. Each adapter receives this activity through its setter in
 * iniview or initPopuWindow2.
 */
public class Dianpu3Activity extends BaseActivity implements Adapter_dianpu3.interface_paomadeng, Adapter_dianpu3.click_tabs, Adapter_shangpin.click_shangpin, Adapter_shangpin.if_update_info, Adapter_shopgouwuche.click_tv_add, Adapter_shopgouwuche.click_tv_substact, Adapter_shopgouwuche.if_selectpro, Adapter_huodong.click_huodong, CouponAdapter.interface_lingqu {

    private ListView lv_dianpu;
    private TabLayout tabs;
    /**
     * Index of the tab shown: 0 for the first tab and 1 for the second, matching the content
     * descriptions set in iniview. change_type pushes it to the adapter.
     */
    private int tabid = 0;
    /**
     * Parsed payway reply, replaced on every reload. The freight line, the cart totals, the
     * delivery chooser, checkout and the description overlay all read it.
     */
    private Pay_way_Bean pay_way_bean;
    private ImageView iv_back;
    private EditText et_basesearch2;
    private RelativeLayout rl_popup;
    private RecyclerView rl_coupon;
    private CouponAdapter adapter_coupon;
    /**
     * Coupon rows. This same list instance is given to CouponAdapter, so it is only cleared and
     * refilled in place and then the adapter is notified.
     */
    private ArrayList<CouponBean> items = new ArrayList<CouponBean>();
    private TextView tv_popup;
    private String shangjiaId;
    private String uid;
    private RelativeLayout rl_popup2;
    /**
     * Latest cart reply. The cart dialog toggles the selection flags inside it locally, and they
     * last until the next get_gouwuche replaces the whole bean with what the server sends.
     */
    private ShopgouwucheBean gouwuche_bean;
    /**
     * Selected total after group coupons. ini_extra_price and buildbill both recompute it from
     * zero, and the value from buildbill is the one sent to the order screen.
     */
    private BigDecimal all_price;
    private TextView tv_freight;
    private String lat;
    private String lon;
    private Adapter_dianpu3 adapter;
    /**
     * Cart dialog. initPopuWindow2 creates it once and then reuses it, and pause, stop and resume
     * each dismiss it.
     */
    private AlertDialog builder;
    private View contentView1;
    private BigDecimal all_packprice;
    private List<Cargoos_Bean.CartsGoods> cartsGoods = new ArrayList<>();
    /**
     * Delivery chooser dialog, created anew on every initPopuWindow call.
     */
    private AlertDialog builder2;
    private RecyclerView gw_lv_shopgouwuche;
    private TextView gw_tv_sumprice;
    private TextView gw_tv_moreinfo;
    private TextView gw_tv_fukuan;
    private Adapter_shopgouwuche gw_adapter;
    private Shangjia_shangpin_fenlei_Bean fenlei_bean;
    private Dianpu_huodong_Bean huodong_bean;
    private ImageView gw_iv_selectall;
    private TextView gw_tv_clear;
    private LinearLayout gw_ll_header;
    private LinearLayout gw_ll_content;
    private TextView tv_pop_in;
    private TextView tv_pop_out;
    private View contentView2;
    /**
     * Flat row list shared with gw_adapter. For each cart group it holds a huodonginfo header,
     * then that group's cargood rows, then a heji footer. gw_ini_items rebuilds it in place.
     */
    private List<Object> gw_items = new ArrayList<>();
    private ImageView iv_dianpu_xiangqing_car;
    private String gw_shopid;
    /**
     * Freight for the current selection. ini_extra_price and buildbill set it from the shop's
     * freight rule.
     */
    private BigDecimal yunfei;
    private ImageView iv_dianpu_xiangqing_car2;
    private TextView tv_dianpu_xiangqing_nub;
    private TextView tv_dianpu_xiangqing_nub2;
    private TextView tv_dianpu_xiangqing_money;
    private TextView tv_dianpu_xiangqing_jiesuan;

    /**
     * Opens the goods detail screen for the tapped goods id, passed as a string. When the user
     * comes back, onResume reruns the full load chain, so changes made there show up.
     */
    @Override
    public void run_shangpin(int p) {
        Intent intent = new Intent(this, Shangpin_xiangqing_Activity.class);
        intent.putExtra("goodsId", p + "");
        intent.putExtra("shangjiaid", shangjiaId);
        startActivityForResult(intent,0);
    }

    /**
     * Claims a coupon. A request is sent only when the coupon has no limit (maxcount 0 or below)
     * or fcount is still under maxcount. For example, maxcount 3 with fcount 3 sends nothing, and
     * maxcount 0 always sends.
     */
    @Override
    public void do_lingqu(int position) {
        CouponBean bean = items.get(position);
        if (bean.maxcount > 0 && bean.fcount >= bean.maxcount) {
        } else {
            // Uses AsyncHttpClient instead of OkHttpUtils. couponid and uid travel as separate
            // form fields next to the json command.
            AsyncHttpClient httpClient = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            String json = "{\"cmd\":\"add_couponlist\"}";
            params.put("json", json);
            params.put("couponid", bean.id);
            params.put("uid", uid);
            Log.i("TAG", "json=" + json);
            httpClient.post(context, getString(R.string.url), params, new MyAsyncHttpResponseHandler(context) {
                @Override
                public void success(int statusCode, Header[] headers, String response) {
                    Log.i("TAG", "response=" + response);
                    try {
                        JSONObject object = new JSONObject(response);
                        String result = object.getString("result");
                        String resultNote = object.getString("resultNote");
                        // The server note is toasted whatever the outcome.
                        ToastUtil.showToast(Dianpu3Activity.this.context, resultNote);
                        // The cart commands treat "0" as success, but this reply treats "1" as
                        // success, and that triggers a partial reload.
                        if (result.equals("1")) {
                            ini_data(false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    }

    /**
     * Shows the coupon overlay. Tapping anywhere on it hides it again through the listener set in
     * iniview.
     */
    @Override
    public void click_coupon() {
        rl_popup2.setVisibility(View.VISIBLE);
    }

    /**
     * Dismisses the cart dialog when the screen stops. onPause does the same, so whichever runs
     * first closes it.
     */
    @Override
    protected void onStop() {
        Log.e("onStop", "1111");
        if (builder != null) {
            builder.dismiss();
        }
        super.onStop();
    }

    @Override
    protected void onPause() {
        Log.e("onPause", "1111");
        if (builder != null) {
            builder.dismiss();
        }
        super.onPause();
    }

    /**
     * Common refresh after any cart change. The amount argument is ignored, and the four-request
     * chain reruns with update_adapter false, so get_gouwuche ends in adapter.update_shangpin()
     * instead of notifyDataSetChanged().
     */
    @Override
    public void update_info(BigDecimal all_packageprice) {
        Log.e("局部更新","开始局部更新");
        ini_data(false);
    }


    /**
     * Every return to the screen rechecks the stored uid. If there is none, the login screen opens
     * and this activity finishes, so no load runs without a uid.
     */
    @Override
    protected void onResume() {
        super.onResume();
        uid = SharedPreferencesUtil.getSharePreStr(context, "uid");
        if (uid == null || uid.equals("")) {
            Intent intent = new Intent(context, LoginActivity.class);
            startActivity(intent);
            finish();
        } else {
            ((RelativeLayout) iv_back.getParent()).requestFocus();
            Log.e("onresume", "1111");
            if (builder != null) {
                builder.dismiss();
            }
            // Both branches start the chain with update_adapter true, so every resume ends in a
            // full adapter refresh.
            if (pay_way_bean != null && pay_way_bean.result.equals("0")) {
                ini_data(true);
            } else {
                ini_data(true);
            }
        }
    }

    /**
     * Reads the merchant id from the launching intent and the stored uid, lat and lon. iniview
     * runs before iniaction because the listeners in iniaction attach to views that iniview finds.
     * The first load starts in onResume, which runs after this method returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dianpu3);

        shangjiaId = getIntent().getStringExtra("shangjiaid");
        // Every request below embeds this id in its json text, so the extra is expected to be
        // present.
        Log.e("传递过来商家ID", shangjiaId);
        uid = SharedPreferencesUtil.getSharePreStr(context, "uid");
        lat = SharedPreferencesUtil.getSharePreStr(context, "lat");
        lon = SharedPreferencesUtil.getSharePreStr(context, "lon");

        iniview();
        iniaction();
    }

    /**
     * First link of the load chain. It posts payway with the merchant id, token and uid and shows
     * the shared progress dialog. On a reply it refreshes the coupons and the freight line, then
     * calls getfeileidata. On an error it only toasts and hides the dialog, so nothing later in
     * the chain runs.
     */
    private void ini_data(final boolean update_adapter) {
        Map<String, String> params = new HashMap<>();
        String json = "{\"cmd\":\"payway\",\"shangjiaid\":\"" + shangjiaId + "\",\"token\":\"" + token + "\",\"uid\":\"" + uid + "\"}";
        params.put("json", json);
        dialog.show();

        OkHttpUtils.post().url(getString(R.string.url)).params(params).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showToast(context, e.getMessage());
                dialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("TAG", "response=" + response);
                pay_way_bean = new GsonBuilder()
                        .setDateFormat("yyyy-MM-dd HH:mm:ss")
                        .create().fromJson(response, Pay_way_Bean.class);
                // Coupons are replaced only when the reply has at least one. An empty or missing
                // list keeps the previous rows on screen.
                if (pay_way_bean.list_coupon != null && pay_way_bean.list_coupon.size() > 0) {
                    items.clear();
                    items.addAll(pay_way_bean.list_coupon);
                    adapter_coupon.notifyDataSetChanged();
                }
                // Stamps the merchant id onto the bean because buildbill forwards the whole bean
                // to the order screen.
                pay_way_bean.shangjiaid = shangjiaId;
                // shangpinway "0" and "2" are the modes in which initPopuWindow offers delivery,
                // and only they get a freight line. Any other value clears the text.
                if (pay_way_bean.shangpinway != null && (pay_way_bean.shangpinway.equals("0") || pay_way_bean.shangpinway.equals("2"))) {
                    String text = "需送货：运费" + pay_way_bean.shangjiaprice + "元";
                    // freightid chooses the suffix: "0" adds a free-freight threshold and "1" adds
                    // a minimum order. For example, freightreduction 20 with freightid "1" gives a
                    // line ending in 满20元起送. buildbill enforces the "1" case.
                    if (pay_way_bean.freightid != null && pay_way_bean.freightid.equals("0")) {
                        text = text + "，满" + pay_way_bean.freightreduction + "元免运费";
                    } else if (pay_way_bean.freightid != null && pay_way_bean.freightid.equals("1")) {
                        text = text + "，满" + pay_way_bean.freightreduction + "元起送";
                    }
                    tv_freight.setText(text);
                } else {
                    tv_freight.setText("");
                }
                // Passes update_adapter down unchanged. Only the last request uses it.
                getfeileidata(update_adapter);
            }
        });
    }

    //获取商家商品分类
    private void getfeileidata(final boolean update_adapter) {
        Map<String, String> params = new HashMap<>();
        String json = "{\"cmd\":\"shangjiafenleilist\",\"shangjiaid\":\"" + shangjiaId + "\"}";
        params.put("json", json);
        Log.i("TAG", "json=" + json);

        OkHttpUtils.post().url(getString(R.string.url)).params(params).build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showToast(Dianpu3Activity.this, e.getLocalizedMessage());
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("TAG", "response=" + response);
                        Gson gson = new Gson();
                        fenlei_bean = gson.fromJson(response, Shangjia_shangpin_fenlei_Bean.class);

                        gethuodong(update_adapter);
                    }
                });

    }

    //获取本家活动
    private void gethuodong(final boolean update_adapter) {
        Map<String, String> params = new HashMap<>();
        String json = "{\"cmd\":\"seachgoodslist\",\"shangjiaid\":\"" + shangjiaId + "\",\"nowPage\":\"1\",\"lat\":\"" + lat + "\",\"lon\":\"" + lon + "\"}";
        params.put("json", json);
        Log.i("TAG", "活动json=" + json);

        OkHttpUtils.post().url(getString(R.string.url)).params(params).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showToast(Dianpu3Activity.this, e.getLocalizedMessage());
                dialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("活动response", "活动response=" + response);
                Gson gson = new Gson();
                // The dialog is hidden and the cart request is sent before huodong_bean is
                // assigned. The assignment still finishes inside this same callback, before the
                // cart reply's callback can run.
                dialog.dismiss();
                get_gouwuche(update_adapter);
                huodong_bean = gson.fromJson(response, Dianpu_huodong_Bean.class);
            }
        });

    }

    //获取购物车信息
    private void get_gouwuche(final boolean update_adapter) {
        Map<String, String> params = new HashMap<>();
        String json = "{\"cmd\":\"zp_get_shopgouwuche\",\"shopid\":\"" + shangjiaId + "\",\"uid\":\"" + uid + "\",\"token\":\"" + token + "\"}";
        params.put("json", json);
        dialog.show();
        OkHttpUtils.post().url(context.getString(R.string.url)).params(params).build().execute(new StringCallback() {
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
                gouwuche_bean = gson.fromJson(response, ShopgouwucheBean.class);
                if (gouwuche_bean.getResult().equals("0")) {
                    tv_dianpu_xiangqing_nub.setText("0");
                    // count adds goodsNum over every line of every group, whether or not the line
                    // is selected. For example, lines with "2" and "3" give 5.
                    int count = 0;
                    BigDecimal sumprice = new BigDecimal("0");
                    for (int i = 0; i < gouwuche_bean.getItems().size(); i++) {
                        // The bar money is the sum of the server's per-group sumprice, not a local
                        // sum, rounded half-up to two places. For example, 12.345 shows as ￥12.35.
                        sumprice = sumprice.add(new BigDecimal(gouwuche_bean.getItems().get(i).getSumprice()));
                        for (int j = 0; j < gouwuche_bean.getItems().get(i).getLt_cartgoods().size(); j++) {
                            count = count + Integer.parseInt(gouwuche_bean.getItems().get(i).getLt_cartgoods().get(j).getGoodsNum());
                        }
                    }
                    tv_dianpu_xiangqing_nub.setText(count + "");
                    tv_dianpu_xiangqing_money.setText("￥" + sumprice.setScale(2, BigDecimal.ROUND_HALF_UP).toString());

                    // true (from resume) rebinds the whole list. false (after a cart change) calls
                    // update_shangpin instead of notifyDataSetChanged.
                    if (update_adapter) {
                        adapter.setPay_way_bean(pay_way_bean);
                        adapter.setFenlei_bean(fenlei_bean);
                        adapter.setHuodong_bean(huodong_bean);
                        adapter.setGouwuche_bean(gouwuche_bean);
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.setPay_way_bean(pay_way_bean);
                        adapter.setFenlei_bean(fenlei_bean);
                        adapter.setHuodong_bean(huodong_bean);
                        adapter.setGouwuche_bean(gouwuche_bean);
                        adapter.update_shangpin();
                    }

                    // If the cart dialog is open, its rows and totals are rebuilt from the new
                    // bean so they match the server after an add, remove or clear.
                    if(builder!=null && builder.isShowing()){
                        gw_ini_items();
                    }

                }
            }
        });
    }


    /**
     * Finds the main views, builds the two tabs, and wires Adapter_dianpu3 to this activity's
     * callbacks and to the shared progress dialog. It also sets up the two overlays and the coupon
     * list.
     */
    private void iniview() {
        lv_dianpu = (ListView) findViewById(R.id.lv_dianpu);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        et_basesearch2 = (EditText) findViewById(R.id.et_basesearch2);
        tabs = (TabLayout) findViewById(R.id.tabs);
        // The content description carries the tab index as text. The tab listener parses it back
        // with Integer.parseInt, so it must stay a number.
        tabs.addTab(tabs.newTab().setText("商品展示").setContentDescription("0"));
        tabs.addTab(tabs.newTab().setText("本店活动").setContentDescription("1"));
        tabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int typeid = Integer.parseInt(tab.getContentDescription().toString());
                Log.e("选择tab", typeid + "");
                change_type(typeid);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Reselecting the current tab only logs. It does not change the adapter.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                int typeid = Integer.parseInt(tab.getContentDescription().toString());
                Log.e("选择tab", typeid + "");

            }
        });
        // The adapter gets the same dialog instance as the activity, so both show and hide one
        // progress dialog.
        adapter = new Adapter_dianpu3(context);
        adapter.setI_tabs(this);
        adapter.setIf_click_shangpin(this);
        adapter.setDialog(dialog);
        adapter.setIf_update_info(this);
        adapter.setIf_click_huodong(this);
        adapter.setIf_paomadeng(this);
        lv_dianpu.setAdapter(adapter);

        iv_dianpu_xiangqing_car = (ImageView) findViewById(R.id.iv_dianpu_xiangqing_car);
        tv_dianpu_xiangqing_nub = (TextView) findViewById(R.id.tv_dianpu_xiangqing_nub);
        tv_dianpu_xiangqing_money = (TextView) findViewById(R.id.tv_dianpu_xiangqing_money);
        tv_freight = (TextView) findViewById(R.id.tv_freight);
        tv_dianpu_xiangqing_jiesuan = (TextView) findViewById(R.id.tv_dianpu_xiangqing_jiesuan);

        rl_popup = (RelativeLayout) findViewById(R.id.rl_popup);
        tv_popup = (TextView) findViewById(R.id.tv_popup);
        // Tapping anywhere on the description overlay hides it. click_paomadeng fills and shows
        // it.
        rl_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_popup.setVisibility(View.GONE);
            }
        });
        rl_popup2 = (RelativeLayout) findViewById(R.id.rl_popup2);
        rl_popup2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_popup2.setVisibility(View.GONE);
            }
        });
        rl_coupon = (RecyclerView) findViewById(R.id.rl_coupon);
        // The adapter is built over the items field itself, which is why ini_data refills that
        // list in place.
        adapter_coupon = new CouponAdapter(context, items);
        adapter_coupon.setIf_lingqu(this);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        rl_coupon.setLayoutManager(llm);
        rl_coupon.setAdapter(adapter_coupon);


    }

    /**
     * Records the tab and tells the adapter which section to show, then forces a full redraw.
     */
    private void change_type(int type) {
        tabid = type;
        adapter.setIndex(tabid);
        adapter.notifyDataSetChanged();
    }

    /**
     * Opens the cart as a bottom dialog. The layout is inflated anew on each call, so the gw_
     * views and gw_adapter are replaced every time, while the dialog in builder is reused. Rows
     * come from gouwuche_bean through gw_ini_items at the end.
     */
    private void initPopuWindow2(View parent) {
        contentView2 = LayoutInflater.from(this).inflate(R.layout.acitivity_zp_shopgouwuche, null);
        gw_lv_shopgouwuche = (RecyclerView) contentView2.findViewById(R.id.lv_shopgouwuche);
        gw_tv_sumprice = (TextView) contentView2.findViewById(R.id.tv_sumprice);
        gw_tv_moreinfo = (TextView) contentView2.findViewById(R.id.tv_moreinfo);
        gw_tv_fukuan = (TextView) contentView2.findViewById(R.id.tv_fukuan);
        // The pay button opens the delivery chooser, which then leads through buildbill to the
        // order screen.
        gw_tv_fukuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chooser reads the delivery ways of the pay-way reply.
                if (pay_way_bean != null && pay_way_bean.shangpinway != null) {
                    initPopuWindow(gw_tv_fukuan);
                }
            }
        });
        // The adapter holds gw_items by reference. gw_ini_items fills that list and then notifies
        // the adapter.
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
        ViewGroup.LayoutParams params = gw_ll_header.getLayoutParams();
        ViewGroup.MarginLayoutParams mparams;
        if (params instanceof ViewGroup.MarginLayoutParams)
            mparams = (ViewGroup.MarginLayoutParams) params;
        else
            mparams = new ViewGroup.MarginLayoutParams(params);
        // Zeroes the header's top margin and gives the content a 40dp top margin. LayoutParams
        // that cannot hold margins are first wrapped in new MarginLayoutParams so that setMargins
        // is available.
        mparams.setMargins(mparams.leftMargin, 0,
                mparams.rightMargin, mparams.bottomMargin);
        gw_ll_header.setLayoutParams(mparams);
        ViewGroup.LayoutParams params2 = gw_ll_content.getLayoutParams();
        if (params2 instanceof ViewGroup.MarginLayoutParams)
            mparams = (ViewGroup.MarginLayoutParams) params2;
        else
            mparams = new ViewGroup.MarginLayoutParams(params2);
        mparams.setMargins(mparams.leftMargin, StringUtil.dp2px(40, context),
                mparams.rightMargin, mparams.bottomMargin);
        gw_ll_content.setLayoutParams(mparams);
        // The dialog is created only once. Later calls reuse it and just replace its content view.
        if (builder == null) {
            builder = new AlertDialog.Builder(this, R.style.Dialog).create();
        }
        iv_dianpu_xiangqing_car2 = (ImageView) contentView2.findViewById(R.id.iv_dianpu_xiangqing_car2);
        tv_dianpu_xiangqing_nub2 = (TextView) contentView2.findViewById(R.id.tv_dianpu_xiangqing_nub2);
        iv_dianpu_xiangqing_car2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing from the cart icon also runs a partial reload. That fetches the cart
                // again and replaces the locally toggled selection flags.
                builder.dismiss();
                update_info(new BigDecimal("0"));
            }
        });
        gw_iv_selectall = (ImageView) contentView2.findViewById(R.id.iv_selectall);
        gw_iv_selectall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Select-all is a toggle. If every line is already selected, or the cart is empty,
                // all lines are cleared; otherwise all are set. It changes only the local bean and
                // sends nothing to the server.
                boolean selectall = true;
                if (gouwuche_bean != null) {
                    for (int i = 0; i < gouwuche_bean.getItems().size(); i++) {
                        ShopgouwucheBean.ItemsBean item = gouwuche_bean.getItems().get(i);
                        for (int j = 0; j < item.getLt_cartgoods().size(); j++) {
                            ShopgouwucheBean.ItemsBean.LtCartgoodsBean good = item.getLt_cartgoods().get(j);
                            if (!good.getSelected().equals("1")) {
                                selectall = false;
                            }
                        }
                    }
                }
                if (selectall) {
                    if (gouwuche_bean != null) {
                        for (int i = 0; i < gouwuche_bean.getItems().size(); i++) {
                            ShopgouwucheBean.ItemsBean item = gouwuche_bean.getItems().get(i);
                            for (int j = 0; j < item.getLt_cartgoods().size(); j++) {
                                ShopgouwucheBean.ItemsBean.LtCartgoodsBean bean = item.getLt_cartgoods().get(j);
                                gouwuche_bean.getItems().get(i).getLt_cartgoods().get(j).setSelected("0");
                            }

                        }

                    }
                    gw_iv_selectall.setImageResource(R.drawable.radiobox_unselected);
                    gw_ini_items();
                } else {
                    if (gouwuche_bean != null) {
                        for (int i = 0; i < gouwuche_bean.getItems().size(); i++) {
                            ShopgouwucheBean.ItemsBean item = gouwuche_bean.getItems().get(i);
                            for (int j = 0; j < item.getLt_cartgoods().size(); j++) {
                                ShopgouwucheBean.ItemsBean.LtCartgoodsBean bean = item.getLt_cartgoods().get(j);
                                gouwuche_bean.getItems().get(i).getLt_cartgoods().get(j).setSelected("1");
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
                // Asks for confirmation first. Only the positive button calls gw_clear, which
                // posts clearCartGoods.
                new AlertDialog.Builder(context).setTitle("提示")
                        .setMessage("是否清空")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                gw_clear();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
            }
        });
        // show() must come before setContentView, because AlertDialog installs its own layout when
        // first shown and that would replace content set earlier.
        builder.show();
        builder.getWindow().setContentView(contentView2);
        Window dialogWindow = builder.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参数值
        // Full screen width and 80% of the height. For example, on a 1080×1920 display the dialog
        // is 1080×1536.
        p.width = d.getWidth();    //宽度设置为屏幕的
        p.height = (int) (d.getHeight() * 0.8);     //高度设置为屏幕的0.8
        dialogWindow.setAttributes(p);     //设置生效

        // Called last, after gw_adapter and the total views exist, since gw_ini_items writes to
        // them.
        gw_ini_items();
    }


    /**
     * Toggles the selection of the tapped cart row and refreshes the select-all icon. position
     * indexes gw_items and must point at a cargood row, because a header or footer row would fail
     * the cast.
     */
    @Override
    public void do_selectpro(int position) {
        String goodsid = ((Adapter_shopgouwuche.cargood) gw_items.get(position)).getGoodsid();

        int unselect_count = 0;
        if (gouwuche_bean != null) {
            for (int i = 0; i < gouwuche_bean.getItems().size(); i++) {
                ShopgouwucheBean.ItemsBean item = gouwuche_bean.getItems().get(i);
                for (int j = 0; j < item.getLt_cartgoods().size(); j++) {
                    ShopgouwucheBean.ItemsBean.LtCartgoodsBean good = item.getLt_cartgoods().get(j);
                    // Every line whose goodsid matches is flipped, in any group, so a goods id
                    // that appears in two lines toggles both.
                    if (good.getGoodsid().equals(goodsid)) {
                        if (good.getSelected().equals("1")) {
                            gouwuche_bean.getItems().get(i).getLt_cartgoods().get(j).setSelected("0");
                            // unselect_count counts the lines left unselected after the flip. For
                            // example, with three lines where only the tapped one was unselected,
                            // selecting it leaves 0 and the icon turns to selected.
                            unselect_count++;
                        } else {
                            gouwuche_bean.getItems().get(i).getLt_cartgoods().get(j).setSelected("1");
                        }
                    } else {
                        if (good.getSelected().equals("0")) {
                            unselect_count++;
                        }
                    }
                }
            }
        }

        if (unselect_count > 0) {
            gw_iv_selectall.setImageResource(R.drawable.radiobox_unselected);
        } else {
            gw_iv_selectall.setImageResource(R.drawable.radiobox_selected);
        }
        gw_ini_items();
    }


    /**
     * Adds one unit through the server, but only while goodsNum is below repertory. For example,
     * with 5 in the cart and stock of 5, it only toasts the stock warning.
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
     * Opens the event screen for the tapped entry of huodong_bean.huodongmodel, passing that
     * entry's own merchant and event ids. The bean comes from gethuodong.
     */
    @Override
    public void run(int position) {
        Intent intent = new Intent(context, HuodongActivity.class);
        intent.putExtra("shangjiaid", huodong_bean.huodongmodel.get(position).shangjiaid);
        intent.putExtra("huodongid", huodong_bean.huodongmodel.get(position).huodongid);
        startActivity(intent);
    }

    /**
     * Removes one unit by posting deleteCartGoods for the line's goods id and price. No quantity
     * or stock check is made before the request.
     */
    @Override
    public void c_tv_substract(int position) {
        Adapter_shopgouwuche.cargood item = (Adapter_shopgouwuche.cargood) gw_items.get(position);
        int number = Integer.parseInt(item.getGoodsNum());
        int kucun = Integer.parseInt(item.getRepertory());
        gw_getdelatenub(item.getGoodsid(), item.getNowPrice(), null, null, null);
    }

    //加购物车
    private void gw_addgouwuche(String goodsprice, String goodsId, final TextView tv, final ImageView image) {
        Map<String, String> params = new HashMap<>();
        String json = "{\"cmd\":\"addCartGoods\",\"uid\":\"" + uid + "\",\"shangjiaId\":\"" + shangjiaId + "\",\"goodsprice\":\"" + goodsprice + "\",\"goodsid\":\"" + goodsId + "\",\"token\":\"" + token + "\"}";
        params.put("json", json);
        dialog.show();
        OkHttpUtils.post().url(context.getString(R.string.url)).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showToast(Dianpu3Activity.this.context, e.getLocalizedMessage());
                dialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                dialog.dismiss();
                Resout_Bean_gouwuche resout_bean_gouwuche = gson.fromJson(response, Resout_Bean_gouwuche.class);
                if (resout_bean_gouwuche.result.equals("0")) {
                    ToastUtil.showToast(Dianpu3Activity.this.context, "添加购物车成功");

                    update_info(new BigDecimal("0"));
                } else {
                    ToastUtil.showToast(Dianpu3Activity.this.context, resout_bean_gouwuche.resultNote);
                }
            }
        });

    }

    //减购物车数量
    private void gw_getdelatenub(String goodsId, String goodsprice, final TextView tv_num, final TextView tv, final ImageView image) {
        Map<String, String> params = new HashMap<>();
        String json = "{\"cmd\":\"deleteCartGoods\",\"shangjiaid\":\"" + shangjiaId + "\",\"uid\":\"" + uid + "\",\"goodsId\":\"" + goodsId + "\",\"goodsprice\":\"" + goodsprice + "\",\"token\":\"" + token + "\"}";

        params.put("json", json);
        dialog.show();
        OkHttpUtils.post().url(context.getString(R.string.url)).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showToast(Dianpu3Activity.this.context, e.getLocalizedMessage());
                dialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                Resout_Bean resout_bean = gson.fromJson(response, Resout_Bean.class);
                if (resout_bean.result.equals("0")) {
                    ToastUtil.showToast(Dianpu3Activity.this.context, "删除购物车数量成功");
                    update_info(new BigDecimal("0"));
                    dialog.dismiss();
                } else {
                    ToastUtil.showToast(Dianpu3Activity.this.context, resout_bean.resultNote);
                    dialog.dismiss();
                }
            }
        });


    }

    //初始化购物车
    private void gw_ini_items() {
        if (gouwuche_bean != null && gouwuche_bean.getResult().equals("0")) {
            BigDecimal allprice = new BigDecimal(0);
            BigDecimal all_packageprice = new BigDecimal(0);
            gw_items.clear();
            List<ShopgouwucheBean.ItemsBean> res_items = gouwuche_bean.getItems();
            for (int i = 0; i < res_items.size(); i++) {
                ShopgouwucheBean.ItemsBean res_item = res_items.get(i);
                // Rows are inner-class instances of gw_adapter, so they are created with
                // gw_adapter.new.
                Adapter_shopgouwuche.huodonginfo item_huodong = gw_adapter.new huodonginfo();
                item_huodong.setBasicprice(res_item.getBasicprice());
                item_huodong.setCoupprice(res_item.getCoupprice());
                item_huodong.setCouptype(res_item.getCouptype());
                item_huodong.setPortid(res_item.getPortid());
                item_huodong.setPorttype(res_item.getPorttype());
                item_huodong.setSumprice(res_item.getSumprice());

                BigDecimal sumprice = new BigDecimal(0);
                BigDecimal item_pprice = null;

                for (int j = 0; j < res_item.getLt_cartgoods().size(); j++) {
                    ShopgouwucheBean.ItemsBean.LtCartgoodsBean cargood = res_item.getLt_cartgoods().get(j);
                    item_pprice = new BigDecimal(1);
                    if (cargood.getSelected().equals("1")) {
                        // The header subtotal counts only selected lines, price × quantity. For
                        // example, a selected 2 × 3.50 plus an unselected 1 × 4.00 gives 7.00.
                        sumprice = sumprice.add(item_pprice.multiply(new BigDecimal(cargood.getNowPrice())).multiply(new BigDecimal(cargood.getGoodsNum())));
                    }
                }
                item_huodong.setSumprice_old(sumprice.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                gw_items.add(item_huodong);
                BigDecimal sumprice_old = new BigDecimal("0");
                for (int j = 0; j < res_item.getLt_cartgoods().size(); j++) {
                    ShopgouwucheBean.ItemsBean.LtCartgoodsBean cargood = res_item.getLt_cartgoods().get(j);
                    Adapter_shopgouwuche.cargood item_cargood = gw_adapter.new cargood();
                    item_cargood.setGoodImageUrl(cargood.getGoodImageUrl());
                    item_cargood.setGoodsid(cargood.getGoodsid());
                    item_cargood.setGoodsName(cargood.getGoodsName());
                    item_cargood.setGoodsNum(cargood.getGoodsNum());
                    item_cargood.setGoodsPrice(cargood.getNowPrice());
                    item_cargood.setNowPrice(cargood.getNowPrice());
                    item_cargood.setShopId(cargood.getShopId());
                    item_cargood.setRepertory(cargood.getRepertory());
                    item_cargood.setSelected(cargood.getSelected());
                    item_cargood.setPackageprice(cargood.getPackageprice());
                    item_pprice = new BigDecimal(1);
                    if (!StringUtil.isEmpty(cargood.getPackageprice()))
                        all_packageprice = all_packageprice.add(item_pprice.multiply(new BigDecimal(cargood.getPackageprice())).multiply(new BigDecimal(cargood.getGoodsNum())));
                    sumprice_old = sumprice_old.add(item_pprice.multiply(new BigDecimal(cargood.getNowPrice())).multiply(new BigDecimal(cargood.getGoodsNum())));
                    gw_items.add(item_cargood);
                }
                Adapter_shopgouwuche.heji item_heji = gw_adapter.new heji();
                item_heji.setSumprice(res_item.getSumprice());
                allprice = allprice.add(new BigDecimal(res_item.getSumprice()));
                gw_items.add(item_heji);
            }
            gw_adapter.notifyDataSetChanged();
            // Provisional value: the sum of the server's group totals. ini_extra_price replaces it
            // straight after with the coupon-adjusted figure.
            gw_tv_sumprice.setText(allprice.setScale(2, BigDecimal.ROUND_HALF_UP) + "");
            ini_extra_price();
        }
    }

    /**
     * Recomputes the selected total with each group's coupon, the packaging fee and the freight.
     * It writes them to the dialog's total, its detail line and its item count. Packaging is kept
     * apart and is never added into all_price.
     */
    private void ini_extra_price() {
        if (gouwuche_bean != null) {
            all_price = new BigDecimal(0);
            all_packprice = new BigDecimal(0);
            int shangpin_count = 0;
            for (int i = 0; i < gouwuche_bean.getItems().size(); i++) {
                ShopgouwucheBean.ItemsBean item = gouwuche_bean.getItems().get(i);
                BigDecimal item_price = new BigDecimal(0);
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
                // Group coupon: type "0" subtracts coupprice once the subtotal reaches basicprice.
                // For example, with basicprice 30 and coupprice 5, a subtotal of 32 becomes 27 and
                // 29 stays 29. Type "1" multiplies by "0." followed by basicprice's digits, so
                // "8.5" gives ×0.85 and 20 becomes 17.
                if (item.getCouptype() != null && !item.getCouptype().equals("")) {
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
            gw_tv_sumprice.setText(all_price.setScale(2, BigDecimal.ROUND_HALF_UP) + "");
            yunfei = new BigDecimal(0);
            // Freight rule 1 always charges the shop's freight. Rule 0 waives it when all_price
            // reaches basis, so with basis 30 a total of 30.00 is free and 29.99 pays. Any other
            // rule leaves the freight at 0.
            if (gouwuche_bean.getShop().getFreightRule() == 1) {
                yunfei = new BigDecimal(gouwuche_bean.getShop().getFreight());
            } else if (gouwuche_bean.getShop().getFreightRule() == 0) {
                if (all_price.subtract(new BigDecimal("" + gouwuche_bean.getShop().getBasis())).doubleValue() >= 0) {
                    yunfei = new BigDecimal(0);
                } else {
                    yunfei = new BigDecimal(gouwuche_bean.getShop().getFreight());
                }
            }
            // Uses the same delivery-mode test as the freight line in ini_data. pay_way_bean comes
            // from the payway reply, which in the load chain arrives before the cart reply.
            if (pay_way_bean.shangpinway != null && (pay_way_bean.shangpinway.equals("0") || pay_way_bean.shangpinway.equals("2"))) {
                // Fees are printed with doubleValue and not rounded, so 1.5 shows as 1.5, not
                // 1.50.
                gw_tv_moreinfo.setText("需送货：包装费" + all_packprice.doubleValue() + "元,运费" + yunfei.doubleValue() + "元");
            } else {
                gw_tv_moreinfo.setText("");
            }
            tv_dianpu_xiangqing_nub2.setText(shangpin_count + "");

        }
    }

    /**
     * Shows the delivery chooser at the bottom, full width. It offers delivery, pickup or both
     * according to shangpinway. Each option checks uid, then calls buildbill with 0 for delivery
     * or 1 for pickup and closes the chooser.
     */
    private void initPopuWindow(View parent) {

        builder2 = new AlertDialog.Builder(this, R.style.Dialog).create();
        builder2.show();
        contentView1 = LayoutInflater.from(this).inflate(R.layout.popuwindow, null);

        builder2.getWindow().setContentView(contentView1);

        TextView tv_address = (TextView) contentView1.findViewById(R.id.tv_address);
        tv_pop_in = (TextView) contentView1.findViewById(R.id.tv_pop_in);
        tv_pop_in.setText("送货上门");
        tv_pop_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty uid sends the user to login instead of building the order.
                if (uid.equals("")) {
                    startActivity(new Intent(context,LoginActivity.class));
                } else {
                    buildbill(0);
                    builder2.dismiss();
                }
            }
        });
        tv_pop_out = (TextView) contentView1.findViewById(R.id.tv_pop_out);
        tv_pop_out.setText("到店消费或到店自取");
        tv_pop_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (uid.equals("")) {
                    startActivity(new Intent(context,LoginActivity.class));
                } else {
                    buildbill(1);
                    builder2.dismiss();
                }
            }
        });
        // Values other than "0", "1" and "2" leave both options and the address line at the
        // layout's default visibility.
        if (pay_way_bean.shangpinway.equals("0")) {//送货上门
            tv_pop_in.setVisibility(View.VISIBLE);
            tv_pop_out.setVisibility(View.GONE);
            tv_address.setVisibility(View.VISIBLE);
            tv_address.setText("配送范围：" + pay_way_bean.sendRange);
        } else if (pay_way_bean.shangpinway.equals("1")) {//到店自取
            tv_pop_in.setVisibility(View.GONE);
            tv_pop_out.setVisibility(View.VISIBLE);
            tv_address.setVisibility(View.GONE);
        } else if (pay_way_bean.shangpinway.equals("2")) {//送货上门 或自取
            tv_pop_in.setVisibility(View.VISIBLE);
            tv_pop_out.setVisibility(View.VISIBLE);
            tv_address.setVisibility(View.VISIBLE);
            tv_address.setText("配送范围：" + pay_way_bean.sendRange);
        }
        Window dialogWindow = builder2.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参数值
        p.width = d.getWidth();    //宽度设置为屏幕的
        dialogWindow.setAttributes(p);     //设置生效

    }


    /**
     * Checks the selection and opens the order screen. It repeats the totals of ini_extra_price,
     * except that a coupon applies only when the group has a non-empty portid. It also gathers
     * each selected line into cartsGoods.
     */
    private void buildbill(int type) {
        if (gouwuche_bean != null) {
            Cargoos_Bean bb = new Cargoos_Bean();
            cartsGoods.clear();
            all_price = new BigDecimal(0);
            all_packprice = new BigDecimal(0);
            int shangpin_count = 0;
            for (int i = 0; i < gouwuche_bean.getItems().size(); i++) {
                ShopgouwucheBean.ItemsBean item = gouwuche_bean.getItems().get(i);
                BigDecimal item_price = new BigDecimal(0);
                BigDecimal item_package = new BigDecimal(0);
                for (int j = 0; j < item.getLt_cartgoods().size(); j++) {
                    ShopgouwucheBean.ItemsBean.LtCartgoodsBean good = item.getLt_cartgoods().get(j);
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
                if (item.getPortid() != null && !item.getPortid().equals("") && item.getCouptype() != null) {
                    if (item.getCouptype().equals("0")) {
                        if (item_price.subtract(new BigDecimal(item.getBasicprice())).doubleValue() >= 0) {
                            item_price = item_price.subtract(new BigDecimal(item.getCoupprice()));
                        }
                    } else if (item.getCouptype().equals("1")) {
                        item_price = item_price.multiply(new BigDecimal("0." + item.getBasicprice().replace(".", "")));
                    }
                }
                all_price = all_price.add(item_price);
                all_packprice = all_packprice.add(item_package);
            }
            // Same freight rule as in ini_extra_price: rule 1 always charges, rule 0 charges only
            // below basis, and any other rule charges nothing.
            yunfei = new BigDecimal(0);
            if (gouwuche_bean.getShop().getFreightRule() == 1) {
                yunfei = new BigDecimal(gouwuche_bean.getShop().getFreight());
            } else if (gouwuche_bean.getShop().getFreightRule() == 0) {
                if (all_price.subtract(new BigDecimal("" + gouwuche_bean.getShop().getBasis())).doubleValue() >= 0) {
                    yunfei = new BigDecimal(0);
                } else {
                    yunfei = new BigDecimal(gouwuche_bean.getShop().getFreight());
                }
            }

            tv_dianpu_xiangqing_nub2.setText(shangpin_count + "");
            // Applies only to delivery under a minimum-order rule (freightid "1"). With
            // freightreduction "20" and a total of 18.50, the order is refused.
            if (type == 0 && pay_way_bean != null && "1".equals(pay_way_bean.freightid) && Double.valueOf(pay_way_bean.freightreduction) > all_price.doubleValue()) {
                Toast.makeText(this, "没达到起送标准", Toast.LENGTH_SHORT).show();
            } else {
                // A total of zero or less stops here, as when nothing is selected. A coupon larger
                // than its group's subtotal can also push the total to zero or below.
                if (all_price.doubleValue() <= 0) {
                    ToastUtil.showToast(context, "您还没有购买商品");
                    return;
                }

                Intent intent = new Intent(context, Songhuo_shangmen_Activity.class);
                Bundle bundle = new Bundle();
                // The order screen receives pay_way_bean and the whole cart bean (under the key
                // cartsGoods), plus the mode and the three amounts. The amounts are strings
                // rounded half-up to two places, so 27.005 becomes "27.01".
                bundle.putSerializable("pay_way_bean", pay_way_bean);
                bundle.putSerializable("cartsGoods", gouwuche_bean);
                intent.putExtra("type", type + "");
                intent.putExtra("shangjiaId", shangjiaId);
                intent.putExtra("all_price", all_price.setScale(2, BigDecimal.ROUND_HALF_UP) + "");
                intent.putExtra("yunfei", yunfei.setScale(2, BigDecimal.ROUND_HALF_UP) + "");
                intent.putExtra("all_packprice", all_packprice.setScale(2, BigDecimal.ROUND_HALF_UP) + "");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    /**
     * Called from the confirmation dialog in the cart and delegates to clear.
     */
    private void gw_clear() {
        clear();
    }

    /**
     * Posts clearCartGoods for this shop. On "0" it reloads through update_info and closes the
     * cart dialog. Otherwise it toasts the server note and leaves the dialog open.
     */
    private void clear() {
        Map<String, String> params = new HashMap<>();
        String json = "{\"cmd\":\"clearCartGoods\",\"uid\":\"" + uid + "\",\"token\":\"" + token + "\",\"shopid\":\"" + shangjiaId + "\"}";
        params.put("json", json);
        dialog.show();
        OkHttpUtils.post().url(context.getString(R.string.url)).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showToast(Dianpu3Activity.this.context, e.getMessage());
                dialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {

                dialog.dismiss();
                Resout_Bean resout_bean = new Gson().fromJson(response, Resout_Bean.class);
                if (resout_bean.result.equals("0")) {
                    update_info(new BigDecimal("0"));
                    builder.dismiss();
                } else {
                    ToastUtil.showToast(context, resout_bean.resultNote);
                }
            }
        });

    }

    /**
     * Wires the back button, the search field, list scrolling, and both bottom-bar entries to the
     * cart.
     */
    private void iniaction() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        et_basesearch2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Search opens when the field gains focus, not on typing. The extras pass the
                // merchant id and code "1".
                if (hasFocus) {
                    Intent intent = new Intent(Dianpu3Activity.this, Search_Activity.class);
                    intent.putExtra("shangjiaId", shangjiaId);
                    intent.putExtra("code", "1");
                    startActivity(intent);
                }
            }
        });
        lv_dianpu.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                Log.e("滚动监听", firstVisibleItem + ":" + visibleItemCount + ":" + totalItemCount);
                // Once the first visible row index is 1 or more, the pinned tab strip's parent is
                // shown and the adapter is told scrolling is allowed. Back at row 0, both are
                // undone.
                if (firstVisibleItem >= 1) {
                    ((LinearLayout) tabs.getParent()).setVisibility(View.VISIBLE);
                    adapter.setCanscroll(true);
                } else {
                    ((LinearLayout) tabs.getParent()).setVisibility(View.GONE);
                    adapter.setCanscroll(false);
                }
            }
        });

        iv_dianpu_xiangqing_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (uid.equals("")) {
                    startActivity(new Intent(context,LoginActivity.class));
                } else {
                    initPopuWindow2(iv_dianpu_xiangqing_car);
                }
            }
        });

        // The checkout label opens the same cart dialog as the cart icon. The order itself starts
        // from the pay button inside that dialog.
        tv_dianpu_xiangqing_jiesuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (uid.equals("")) {
                    startActivity(new Intent(context,LoginActivity.class));
                } else {
                    initPopuWindow2(iv_dianpu_xiangqing_car);
                }
            }
        });

    }


    /**
     * Lets the list's own tab row drive the pinned TabLayout. Selecting a tab fires onTabSelected,
     * which calls change_type. Any typeid other than 0 selects tab 1, and selecting the tab
     * already chosen only reaches onTabReselected.
     */
    @Override
    public void c_tabs(int typeid) {
        Log.e("适配器传递过来选择TAB", typeid + "");
        if (typeid == 0) {
            tabs.getTabAt(0).select();
        } else {
            tabs.getTabAt(1).select();
        }
    }


    /**
     * Shows the shop description from the payway reply in the overlay. pay_way_bean must already
     * have been loaded by ini_data.
     */
    @Override
    public void click_paomadeng() {
        tv_popup.setText(pay_way_bean.shopDesc);
        rl_popup.setVisibility(View.VISIBLE);
    }


}
