/*
 * Shows the detail page for the huodongid item of the shop given by shangjiaid as a list, keeps
 * the user's cart for that shop in step with the server, and lets the user review the cart in a
 * bottom sheet, choose delivery or pick-up, go on to ordering, or share the page. On each resume
 * it chains four posts to the configured url: payway, shangjiafenleilist_huodong, huodongdetails
 * and zp_get_shopgouwuche. Each one starts from the previous reply, and the last hands all four
 * replies to the list adapter. Cart changes from either adapter come back through the implemented
 * callbacks, post to the server and end in a cart re-fetch. That re-fetch updates the bottom bar,
 * the list, and the sheet rows once the sheet has been built. Totals shown and passed on are
 * recomputed locally from the selected goods, coupons and freight rules in gouwuche_bean and
 * pay_way_bean.
 */
package com.galtevia.qiaoqixinyuan.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galtevia.qiaoqixinyuan.R;
import com.galtevia.qiaoqixinyuan.app.adapter.Adapter_huodong2;
import com.galtevia.qiaoqixinyuan.app.adapter.Adapter_shangpin;
import com.galtevia.qiaoqixinyuan.app.adapter.Adapter_shopgouwuche;
import com.galtevia.qiaoqixinyuan.app.base.BaseActivity;
import com.galtevia.qiaoqixinyuan.app.bean.Cargoos_Bean;
import com.galtevia.qiaoqixinyuan.app.bean.Huodong_xiangqing_Bean;
import com.galtevia.qiaoqixinyuan.app.bean.Pay_way_Bean;
import com.galtevia.qiaoqixinyuan.app.bean.Resout_Bean;
import com.galtevia.qiaoqixinyuan.app.bean.Resout_Bean_gouwuche;
import com.galtevia.qiaoqixinyuan.app.bean.Shangjia_shangpin_fenlei_Bean;
import com.galtevia.qiaoqixinyuan.app.bean.ShopgouwucheBean;
import com.galtevia.qiaoqixinyuan.app.util.SharedPreferencesUtil;
import com.galtevia.qiaoqixinyuan.app.util.StringUtil;
import com.galtevia.qiaoqixinyuan.app.util.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Acts as callback target for both adapters. The list adapter reports taps on a good and asks for
 * cart refreshes, and the sheet adapter reports add, subtract and select taps with positions into
 * gw_items.
 */
public class HuodongActivity extends BaseActivity implements Adapter_shangpin.click_shangpin, Adapter_shangpin.if_update_info, Adapter_shopgouwuche.click_tv_add, Adapter_shopgouwuche.click_tv_substact, Adapter_shopgouwuche.if_selectpro {
    /**
     * Reply of the huodongdetails request; handed to the list adapter and read again when building
     * the share text.
     */
    private Huodong_xiangqing_Bean huodong_xiangqing_bean;
    private Shangjia_shangpin_fenlei_Bean fenlei_bean;
    /**
     * Latest zp_get_shopgouwuche reply. Select and select-all taps change its selected flags in
     * place, so they hold only until the next re-fetch replaces the whole object with the server's
     * values.
     */
    private ShopgouwucheBean gouwuche_bean;
    /**
     * Reply of the payway request. Its shangpinway value ("0", "1" or "2") decides which delivery
     * choices and freight texts appear, and it stays null until that first reply arrives.
     */
    private Pay_way_Bean pay_way_bean;

    private ListView lv_huodong;
    private ImageView iv_turnback;
    private ImageView iv_right;
    private TextView tv_title;
    private TextView tv_jubao;

    private Adapter_huodong2 adapter;

    /**
     * Both ids come from the launching intent and are put into almost every request below.
     */
    private String shangjiaid;
    private String huodongid;
    private String lat;
    private String lon;
    /**
     * Read in onCreate and read again in each onResume; an empty value sends the user to
     * LoginActivity.
     */
    private String uid;

    private ImageView iv_dianpu_xiangqing_car;
    private TextView tv_dianpu_xiangqing_nub;
    private TextView tv_dianpu_xiangqing_money;
    private TextView tv_freight;
    private TextView tv_dianpu_xiangqing_jiesuan;
    private ImageView iv_dianpu_xiangqing_car2;
    private TextView tv_dianpu_xiangqing_nub2;

    //购物车
    private RecyclerView gw_lv_shopgouwuche;
    /**
     * Flat row list shared with gw_adapter. For every cart item it holds one huodonginfo header,
     * then one cargood per good, then one heji footer, so a callback position can point at any of
     * the three kinds.
     */
    private List<Object> gw_items = new ArrayList<>();

    private TextView gw_tv_sumprice; //全部菜品的价格
    private TextView gw_tv_moreinfo; //附加信息
    private TextView gw_tv_fukuan; //去付款
    private ImageView gw_iv_selectall; //全选菜品
    private TextView gw_tv_clear; //清空所有购物车
    private LinearLayout gw_ll_header;
    private LinearLayout gw_ll_content;
    private Adapter_shopgouwuche gw_adapter;
    private String gw_shopid;

    /**
     * Set by ini_extra_price and again by buildbill; after either runs they hold the
     * selected-goods total after coupons, the package fees, and the freight for the last
     * computation.
     */
    private BigDecimal all_price;
    private BigDecimal all_packprice;
    private BigDecimal yunfei;
    /**
     * Rebuilt by buildbill from the selected goods each time an order is started.
     */
    private List<Cargoos_Bean.CartsGoods> cartsGoods=new ArrayList<>();

    private View contentView1;
    private TextView tv_pop_in;
    private TextView tv_pop_out;
    /**
     * builder2 is created anew for every delivery choice, while builder, the cart sheet, is
     * created once and reused across openings.
     */
    private AlertDialog builder2;
    private View contentView2;
    private AlertDialog builder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huodong);
        shangjiaid = getIntent().getStringExtra("shangjiaid");
        huodongid = getIntent().getStringExtra("huodongid");
        uid = SharedPreferencesUtil.getSharePreStr(context, "uid");
        lat = SharedPreferencesUtil.getSharePreStr(context, "lat");
        lon = SharedPreferencesUtil.getSharePreStr(context, "lon");
        // Views must be looked up first, because iniaction attaches listeners to fields that
        // iniview fills.
        iniview();
        iniaction();
    }

    private void iniview() {
        lv_huodong = (ListView) findViewById(R.id.lv_huodong);
        // The list adapter shares the activity's progress dialog and reports good taps and refresh
        // requests back through this activity.
        adapter = new Adapter_huodong2(this);
        adapter.setDialog(dialog);
        adapter.setIf_click_shangpin(this);
        adapter.setIf_update_info(this);
        lv_huodong.setAdapter(adapter);
        iv_dianpu_xiangqing_car = (ImageView) findViewById(R.id.iv_dianpu_xiangqing_car);
        tv_dianpu_xiangqing_nub = (TextView) findViewById(R.id.tv_dianpu_xiangqing_nub);
        tv_dianpu_xiangqing_money = (TextView) findViewById(R.id.tv_dianpu_xiangqing_money);
        tv_freight = (TextView) findViewById(R.id.tv_freight);
        tv_dianpu_xiangqing_jiesuan = (TextView) findViewById(R.id.tv_dianpu_xiangqing_jiesuan);
        // Opens the cart sheet directly. Only the cart icon checks uid here, because onResume
        // already sends users with no uid to login.
        tv_dianpu_xiangqing_jiesuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPopuWindow2(tv_dianpu_xiangqing_jiesuan);
            }
        });
        iv_turnback = (ImageView) findViewById(R.id.iv_turnback);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("活动详情");

        tv_jubao = (TextView) findViewById(R.id.tv_jubao);
        tv_jubao.setVisibility(View.GONE);

        iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_right.setVisibility(View.VISIBLE);
        iv_right.setImageResource(R.mipmap.share);
    }

    private void iniaction() {
        iv_turnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only onScroll is used; it fires on every scroll step.
        lv_huodong.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                Log.e("滚动监听",firstVisibleItem+":"+visibleItemCount+":"+totalItemCount);
                // Index 0 is the list's first row, so the adapter is told it may scroll only once
                // that row has moved fully out of view, e.g. firstVisibleItem 2 gives true and 0
                // gives false.
                if (firstVisibleItem >= 1) {
                    adapter.setCanscroll(true);
                } else {
                    adapter.setCanscroll(false);
                }
            }
        });
        iv_dianpu_xiangqing_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty uid means no one is logged in, so login comes before the cart sheet.
                if (uid.equals("")) {
                    startActivity(new Intent(context, LoginActivity.class));
                } else {
                    initPopuWindow2(iv_dianpu_xiangqing_car);
                }
            }
        });
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享
                getshareuri();
            }
        });
    }

    /**
     * Builds and shows the cart sheet. A fresh layout is inflated on every call, so every gw_*
     * view field and gw_adapter now point into the newest sheet, while gw_items and the builder
     * dialog carry over between openings.
     */
    private void initPopuWindow2(View parent) {
        // The previous sheet's views are dropped here; later gw_ini_items calls write only into
        // this new view tree.
        contentView2 = LayoutInflater.from(this).inflate(R.layout.acitivity_zp_shopgouwuche, null);
        List<ShopgouwucheBean.ItemsBean> shopgouwucheBeanList = new ArrayList<>();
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
        // The new adapter wraps the same gw_items list, so rows rebuilt by gw_ini_items appear
        // after notifyDataSetChanged.
        gw_adapter = new Adapter_shopgouwuche(this, gw_items,shangjiaid);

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

        // Hides the container holding the back arrow, since the sheet is closed through the dialog
        // or the second cart icon instead.
        View bx = (View) contentView2.findViewById(R.id.iv_back).getParent();
        bx.setVisibility(View.GONE);
        ViewGroup.LayoutParams params = gw_ll_header.getLayoutParams();
        ViewGroup.MarginLayoutParams mparams;
        if (params instanceof ViewGroup.MarginLayoutParams) {
            mparams = (ViewGroup.MarginLayoutParams) params;
        } else {
            mparams = new ViewGroup.MarginLayoutParams(params);
        }
        // The header keeps its side and bottom margins but gets top margin 0, and the content
        // below is pushed down 40 dp so it starts under the header.
        mparams.setMargins(mparams.leftMargin, 0, mparams.rightMargin, mparams.bottomMargin);
        gw_ll_header.setLayoutParams(mparams);

        ViewGroup.LayoutParams params2 = gw_ll_content.getLayoutParams();
        if (params2 instanceof ViewGroup.MarginLayoutParams) {
            mparams = (ViewGroup.MarginLayoutParams) params2;
        } else {
            mparams = new ViewGroup.MarginLayoutParams(params2);
        }
        int top = StringUtil.dp2px(40, context);//dp转换成像素
        mparams.setMargins(mparams.leftMargin, top, mparams.rightMargin, mparams.bottomMargin);
        gw_ll_content.setLayoutParams(mparams);

        // Created once; later openings reuse the same dialog and only swap its content view.
        if (builder == null) {
            builder = new AlertDialog.Builder(this, R.style.Dialog).create();
        }
        iv_dianpu_xiangqing_car2 = (ImageView) contentView2.findViewById(R.id.iv_dianpu_xiangqing_car2);
        tv_dianpu_xiangqing_nub2 = (TextView) contentView2.findViewById(R.id.tv_dianpu_xiangqing_nub2);
        // The second cart icon closes the sheet and re-fetches the cart so the bottom bar matches
        // the server.
        iv_dianpu_xiangqing_car2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
                update_info(new BigDecimal("0"));
            }
        });
        gw_iv_selectall = (ImageView) contentView2.findViewById(R.id.iv_selectall);
        gw_iv_selectall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First pass: selectall stays true only if every good in every item has selected
                // "1". A null bean or a cart with no goods also leaves it true.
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
                // When all goods were selected, every flag becomes "0"; otherwise every flag
                // becomes "1". Only the local bean changes, and gw_ini_items redraws the rows and
                // totals.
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
            public void onClick(View v) {

                // Clearing asks for confirmation first; the negative button only closes the
                // prompt.
                new AlertDialog.Builder(context)
                        .setTitle("提示")
                        .setMessage("是否清空")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                gw_clear();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .show();
            }
        });

        // The content view is set after show() because the dialog installs its own content when
        // first shown, which would otherwise replace this view.
        builder.show();
        builder.getWindow().setContentView(contentView2);
        Window dialogWindow = builder.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); //获取对话框当前的参数值
        // The sheet spans the full display width and 80% of its height, e.g. a 1920 px tall
        // display gives 1536 px.
        p.width = d.getWidth();
        p.height = (int) (d.getHeight() * 0.8);
        dialogWindow.setAttributes(p);

        // Fills the new sheet from the cart reply already held, without a new request.
        gw_ini_items();
    }

    /**
     * Entry point used by the confirmation prompt; it delegates to clear.
     */
    private void gw_clear() {
        clear();
    }

    /**
     * Empties this shop's cart on the server. Once it is emptied, the cart is refreshed and the
     * sheet closed; a refusal shows the server's note and leaves the sheet open.
     */
    private void clear() {
        Map<String, String> params = new HashMap<>();
        // The JSON is built by string concatenation, so uid, token and shangjiaid go into it as
        // they stand.
        String json = "{\"cmd\":\"clearCartGoods\",\"uid\":\"" + uid + "\",\"token\":\"" + token + "\",\"shopid\":\"" + shangjiaid + "\"}";
        params.put("json", json);
        dialog.show();
        OkHttpUtils
                .post()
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
                        // Result "0" means the server emptied the cart; the re-fetch is started
                        // before the sheet closes so the bottom bar resets.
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
     * Rebuilds gw_items from gouwuche_bean and redraws the sheet. Nothing happens when no cart
     * reply is held or its result is not "0", so the rows from the previous build stay.
     */
    private void gw_ini_items() {

        if (gouwuche_bean != null && gouwuche_bean.getResult().equals("0")) {
            BigDecimal allprice=new BigDecimal(0);
            BigDecimal all_packageprice=new BigDecimal(0);
            // The shared list is emptied first because every row below is appended.
            gw_items.clear();
            List<ShopgouwucheBean.ItemsBean> res_items = gouwuche_bean.getItems();
            for (int i = 0; i < res_items.size(); i++) {
                ShopgouwucheBean.ItemsBean res_item = res_items.get(i);
                Adapter_shopgouwuche.huodonginfo item_huodong = gw_adapter.new huodonginfo();
                item_huodong.setBasicprice(res_item.getBasicprice());
                item_huodong.setCoupprice(res_item.getCoupprice());

                item_huodong.setCouptype(res_item.getCouptype());
                item_huodong.setPortid(res_item.getPortid());
                item_huodong.setPorttype(res_item.getPorttype());
                item_huodong.setSumprice(res_item.getSumprice());
                // Header subtotal counts only goods with selected "1", as nowPrice times goodsNum.
                BigDecimal sumprice=new BigDecimal(0);
                for(int j=0;j<res_item.getLt_cartgoods().size();j++){
                    ShopgouwucheBean.ItemsBean.LtCartgoodsBean cargood1 = res_item.getLt_cartgoods().get(j);
                    BigDecimal item_pprice=new BigDecimal(1);
                    if(cargood1.getSelected().equals("1")){
                        sumprice=sumprice.add(item_pprice.multiply(new BigDecimal(cargood1.getNowPrice()))
                                .multiply(new BigDecimal(cargood1.getGoodsNum())));
                    }
                }
                // For example, selected goods at 3.5 × 2 and 10 × 1 give "17.00" on the header.
                item_huodong.setSumprice_old(sumprice.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                gw_items.add(item_huodong);

                BigDecimal sumprice_old=new BigDecimal("0");
                for (int j = 0; j < res_item.getLt_cartgoods().size(); j++) {

                    ShopgouwucheBean.ItemsBean.LtCartgoodsBean cargood1 = res_item.getLt_cartgoods().get(j);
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
                    BigDecimal item_pprice=new BigDecimal(1);
                    if(!StringUtil.isEmpty(cargood1.getPackageprice())){
                        all_packageprice=all_packageprice.add(item_pprice.multiply(new BigDecimal(cargood1.getPackageprice()))
                                .multiply(new BigDecimal(cargood1.getGoodsNum())));
                    }


                    sumprice_old=sumprice_old.add(item_pprice.multiply(new BigDecimal(cargood1.getNowPrice()))
                            .multiply(new BigDecimal(cargood1.getGoodsNum())));

                    gw_items.add(item_cargood);
                }

                // The footer shows the server's sumprice for the item, not the local selected-only
                // subtotal.
                Adapter_shopgouwuche.heji item_heji = gw_adapter.new heji();
                item_heji.setSumprice(res_item.getSumprice());
                // allprice sums the server's item sums and is shown first, but ini_extra_price
                // overwrites the same text right after with the selected-only, coupon-adjusted
                // total.
                allprice=allprice.add(new BigDecimal(res_item.getSumprice()));
                gw_items.add(item_heji);



            }
            gw_adapter.notifyDataSetChanged();
            gw_tv_sumprice.setText(allprice.setScale(2, BigDecimal.ROUND_HALF_UP)+"");
            ini_extra_price();
        }
    }
    /**
     * Recomputes the totals the sheet shows from the selected goods. It covers the goods total
     * after coupons, the package fees, the freight, and the unit count shown on the sheet's cart
     * icon, and it writes them to the current sheet views.
     */
    private void ini_extra_price(){
        if(gouwuche_bean!=null){
            all_price=new BigDecimal(0);
            all_packprice=new BigDecimal(0);

            int shangpin_count=0;
            for(int i=0;i<gouwuche_bean.getItems().size();i++){


                ShopgouwucheBean.ItemsBean item=gouwuche_bean.getItems().get(i);
                BigDecimal item_price=new BigDecimal(0);
                BigDecimal item_package = new BigDecimal(0);
                for(int j=0;j<item.getLt_cartgoods().size();j++){
                    ShopgouwucheBean.ItemsBean.LtCartgoodsBean good=item.getLt_cartgoods().get(j);

                    // Goods not marked "1" add nothing to price, package fee or count.
                    if(good.getSelected().equals("1")){

                        item_price = item_price.add(new BigDecimal(good.getNowPrice()).multiply(new BigDecimal(good.getGoodsNum())));
                        Log.e("购物车计算：",item_price.doubleValue()+"");
                        if(!StringUtil.isEmpty(good.getPackageprice())){
                            item_package = item_package.add(new BigDecimal(good.getPackageprice()).multiply(new BigDecimal(good.getGoodsNum())));
                        }
                        // Counts units rather than rows, e.g. goods with goodsNum 2 and 3 give 5;
                        // a non-numeric goodsNum makes parseInt throw.
                        shangpin_count+=Integer.parseInt(good.getGoodsNum());
                    }

                }
                // Coupons apply per cart item, and only when its couptype is non-empty.
                if (item.getCouptype() != null && !item.getCouptype().equals("")) {
                    if (item.getCouptype().equals("0")) {
                        // Full-reduction coupon: with basicprice 50 and coupprice 10, a subtotal
                        // of 60 becomes 50, while 45 stays 45 because it is below the threshold.
                        if (item_price.subtract(new BigDecimal(item.getBasicprice())).doubleValue() >= 0) {
                            item_price = item_price.subtract(new BigDecimal(item.getCoupprice()));
                        }
                    } else if (item.getCouptype().equals("1")) {
                        // Discount coupon: the basic price is read as the digits after a decimal
                        // point, so "8" gives a factor of 0.8 and "85" or "8.5" gives 0.85; a subtotal of
                        // 52 with "8" becomes 41.6.
                        item_price = item_price.multiply(new BigDecimal("0." + item.getBasicprice().replace(".", "")));

                    }
                }
                Log.e("购物车最总计算：",item_price.doubleValue()+"");
                all_price=all_price.add(item_price);
                all_packprice=all_packprice.add(item_package);
            }


            gw_tv_sumprice.setText(""+all_price.setScale(2, BigDecimal.ROUND_HALF_UP));


            // Rule 1 always charges the shop's freight. Rule 0 charges it only below the basis
            // amount. Any other rule leaves freight at 0.
            yunfei=new BigDecimal(0);
            if(gouwuche_bean.getShop().getFreightRule()==1){
                yunfei=new BigDecimal(gouwuche_bean.getShop().getFreight());

            }else if(gouwuche_bean.getShop().getFreightRule()==0){
                // For example, with basis 20 and freight 5, a total of 18 gives freight 5 and a
                // total of 25 gives 0.
                if(all_price.subtract(new BigDecimal(""+gouwuche_bean.getShop().getBasis())).doubleValue()>=0){
                    yunfei=new BigDecimal(0);
                }else{
                    yunfei=new BigDecimal(gouwuche_bean.getShop().getFreight());
                }
            }
            // Package and freight figures are shown only when the shop delivers (shangpinway "0"
            // or "2").
            if(pay_way_bean!=null&&pay_way_bean.shangpinway!=null&&(pay_way_bean.shangpinway.equals("0")||pay_way_bean.shangpinway.equals("2"))){
                gw_tv_moreinfo.setText("需送货：包装费" +all_packprice.doubleValue() +"元"+",运费" + yunfei.doubleValue() + "元");
            }else {
                gw_tv_moreinfo.setText("");
            }

            // The sheet's cart icon shows selected units, while the main bar's count from
            // get_gouwuche includes every good.
            tv_dianpu_xiangqing_nub2.setText(""+shangpin_count);


        }
    }
    /**
     * Shows the choice between delivery (buildbill type 0) and pick-up or in-store (type 1). It is
     * opened only from the pay button, which first checks that pay_way_bean and its shangpinway
     * exist.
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
            public void onClick(View v) {
                // Each choice checks for a login again before it builds the order.
                if (uid.equals("")) {
                    startActivity(new Intent(context, LoginActivity.class));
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
            public void onClick(View v) {
                if (uid.equals("")) {
                    startActivity(new Intent(context, LoginActivity.class));
                } else {
                    buildbill(1);
                    builder2.dismiss();
                }
            }
        });
        //设置显示内容
        if (pay_way_bean.shangpinway.equals("0")) {
            // shangpinway "0" means delivery only, together with the delivery range text.
            tv_pop_in.setVisibility(View.VISIBLE);
            tv_pop_out.setVisibility(View.GONE);
            tv_address.setVisibility(View.VISIBLE);
            tv_address.setText("配送范围：" + pay_way_bean.sendRange);
        } else if (pay_way_bean.shangpinway.equals("1")) {
            // "1" means pick-up only, so the delivery range is hidden too.
            tv_pop_in.setVisibility(View.GONE);
            tv_pop_out.setVisibility(View.VISIBLE);
            tv_address.setVisibility(View.GONE);

        } else if (pay_way_bean.shangpinway.equals("2")) {
            // "2" offers both. Any other value sets no visibility here, so the layout's defaults
            // apply.
            tv_pop_in.setVisibility(View.VISIBLE);
            tv_pop_out.setVisibility(View.VISIBLE);
            tv_address.setVisibility(View.VISIBLE);
            tv_address.setText("配送范围：" + pay_way_bean.sendRange);
        }

        // Pinned to the bottom at full display width, while height stays as the dialog sizes it.
        Window dialogWindow = builder2.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); //获取对话框当前的参数值
        p.width = d.getWidth();

        dialogWindow.setAttributes(p);


    }

    /**
     * Recomputes the same totals as ini_extra_price, collects the selected goods, checks the
     * minimum order, and then opens Songhuo_shangmen_Activity. Type 0 is delivery and 1 is
     * pick-up; the method does nothing when no cart reply is held.
     */
    private void buildbill(int type) {
        if(gouwuche_bean!=null){
            Cargoos_Bean bb=new Cargoos_Bean();
            // Cleared so that goods from an earlier attempt are not carried into this one.
            cartsGoods.clear();
            all_price=new BigDecimal(0);
            all_packprice=new BigDecimal(0);
            int shangpin_count=0;
            for(int i=0;i<gouwuche_bean.getItems().size();i++){
                ShopgouwucheBean.ItemsBean item=gouwuche_bean.getItems().get(i);
                BigDecimal item_price=new BigDecimal(0);
                BigDecimal item_package=new BigDecimal(0);
                for(int j=0;j<item.getLt_cartgoods().size();j++){
                    ShopgouwucheBean.ItemsBean.LtCartgoodsBean good=item.getLt_cartgoods().get(j);

                    if(good.getSelected().equals("1")){
                        item_price = item_price.add(new BigDecimal(good.getNowPrice()).multiply(new BigDecimal(good.getGoodsNum())));
                        Log.e("计算价格",good.getGoodsName()+":"+good.getNowPrice()+":"+good.getGoodsNum());
                        if(!StringUtil.isEmpty(good.getPackageprice())){
                            item_package=item_package.add(new BigDecimal(good.getPackageprice()).multiply(new BigDecimal(good.getGoodsNum())));
                        }
                        shangpin_count+=Integer.parseInt(good.getGoodsNum());
                        // Each selected good is copied into a CartsGoods entry, with nowPrice as
                        // its goodsPrice.
                        Cargoos_Bean.CartsGoods gs=bb.new CartsGoods();
                        gs.packageprice=good.getPackageprice();
                        gs.goodsPrice=good.getNowPrice();
                        gs.goodsNum=good.getGoodsNum();
                        gs.goodsName=good.getGoodsName();
                        gs.goodsid=good.getGoodsid();
                        gs.goodImageUrl=good.getGoodImageUrl();
                        cartsGoods.add(gs);



                    }

                }
                // Here a coupon applies only when the item has a non-empty portid and a non-null
                // couptype, the same reduction or discount rules as in ini_extra_price.
                if (item.getPortid() != null && !item.getPortid().equals("")) {
                    if (item.getCouptype() != null) {
                        if (item.getCouptype().equals("0")) {
                            if (item_price.subtract(new BigDecimal(item.getBasicprice())).doubleValue() >= 0) {
                                item_price=item_price.subtract(new BigDecimal(item.getCoupprice()));
                            }
                        } else if (item.getCouptype().equals("1")) {
                            // Same discount factor as in ini_extra_price, e.g. basicprice "8"
                            // multiplies by 0.8.
                            item_price=item_price.multiply( new BigDecimal("0." + item.getBasicprice().replace(".", "")));
                        }
                    }
                }
                all_price=all_price.add(item_price);
                all_packprice=all_packprice.add(item_package);

            }
            // Same freight rules as ini_extra_price, computed again from this method's all_price.
            yunfei=new BigDecimal(0);
            if(gouwuche_bean.getShop().getFreightRule()==1){
                yunfei=new BigDecimal(gouwuche_bean.getShop().getFreight());

            }else if(gouwuche_bean.getShop().getFreightRule()==0){
                if(all_price.subtract(new BigDecimal(""+gouwuche_bean.getShop().getBasis())).doubleValue()>=0){
                    yunfei=new BigDecimal(0);
                }else{
                    yunfei=new BigDecimal(gouwuche_bean.getShop().getFreight());
                }
            }

            tv_dianpu_xiangqing_nub2.setText(shangpin_count+"");
            // For delivery, freightid "1" makes freightreduction a minimum order. With
            // freightreduction "20" and all_price 18, a toast shows and no order screen opens.
            if(type==0&&pay_way_bean!=null&&"1".equals(pay_way_bean.freightid)){
                if(Double.valueOf(pay_way_bean.freightreduction)>all_price.doubleValue()){
                    Toast.makeText(this,"没达到起送标准",Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // Zero or a negative total, e.g. nothing selected, stops the order.
            if(all_price.doubleValue()<=0){
                ToastUtil.showToast(context,"您还没有购买商品");
                return;
            }
            Intent intent = new Intent(context, Songhuo_shangmen_Activity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("pay_way_bean", pay_way_bean);
            // Under the "cartsGoods" key the whole cart reply is passed, not the cartsGoods list
            // built above.
            bundle.putSerializable("cartsGoods", gouwuche_bean);
            intent.putExtra("type", type+"");
            intent.putExtra("shangjiaId", shangjiaid);
            // Amounts are passed as strings rounded half-up to two places, e.g. 41.605 becomes
            // "41.61".
            intent.putExtra("all_price",all_price.setScale(2, BigDecimal.ROUND_HALF_UP)+"");
            intent.putExtra("yunfei",yunfei.setScale(2, BigDecimal.ROUND_HALF_UP)+"");
            intent.putExtra("all_packprice",all_packprice.setScale(2, BigDecimal.ROUND_HALF_UP)+"");
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void update_info(BigDecimal all_packageprice) {
        Log.e("局部更新","开始局部更新");
        get_gouwuche(false);
    }

    @Override
    public void run_shangpin(int goodsid) {
        Intent intent = new Intent(this, Shangpin_xiangqing_Activity.class);
        intent.putExtra("goodsId", goodsid + "");
        intent.putExtra("shangjiaid", shangjiaid);
        startActivityForResult(intent,0);
    }

    @Override
    public void do_selectpro(int position) {
        String goodsid = ((Adapter_shopgouwuche.cargood) gw_items.get(position)).getGoodsid();
        int unselect_count = 0;
        if (gouwuche_bean != null) {
            for (int i = 0; i < gouwuche_bean.getItems().size(); i++) {
                ShopgouwucheBean.ItemsBean item = gouwuche_bean.getItems().get(i);
                for (int j = 0; j < item.getLt_cartgoods().size(); j++) {
                    ShopgouwucheBean.ItemsBean.LtCartgoodsBean good = item.getLt_cartgoods().get(j);
                    // Matches by goodsid across every item, so a good listed under two items is
                    // toggled in both.
                    if(good.getGoodsid().equals(goodsid)) {
                        if(good.getSelected().equals("1")) {
                            gouwuche_bean.getItems().get(i).getLt_cartgoods().get(j).setSelected("0");
                            unselect_count++;
                        }else{
                            gouwuche_bean.getItems().get(i).getLt_cartgoods().get(j).setSelected("1");
                        }

                    }else{
                        if(good.getSelected().equals("0")){
                            unselect_count++;
                        }
                    }

                }
            }
        }
        // For example, three goods with one left at "0" give unselect_count 1 and an unchecked
        // select-all icon; only when nothing is "0" does it show as checked.
        if (unselect_count > 0) {
            gw_iv_selectall.setImageResource(R.drawable.radiobox_unselected);
        } else {
            gw_iv_selectall.setImageResource(R.drawable.radiobox_selected);
        }
        gw_ini_items();
    }

    @Override
    protected void onResume() {
        super.onResume();
        uid = SharedPreferencesUtil.getSharePreStr(context, "uid");
        if(uid==null||uid.equals("")){
            Intent intent=new Intent(context,LoginActivity.class);
            startActivity(intent);
            finish();
        }else {
            Log.e("onresume","1111");
            // The open sheet is closed so that its rows are built again from fresh data the next
            // time it opens.
            if (builder != null) {
                builder.dismiss();
            }
            // Both requests start here: the payway chain ends in get_gouwuche(true), while
            // update_info runs get_gouwuche(false) at once. The order in which their replies
            // arrive is not fixed by this code.
            ini_data();
            update_info(new BigDecimal("0"));
        }
    }

    @Override
    public void c_tv_add(int position) {
        Adapter_shopgouwuche.cargood item = (Adapter_shopgouwuche.cargood) gw_items.get(position);
        int number = Integer.parseInt(item.getGoodsNum());
        int kucun = Integer.parseInt(item.getRepertory());
        // Both values come from strings in the row, and parseInt throws if either is not numeric.
        if (number < kucun) {
            gw_addgouwuche(item.getNowPrice(), item.getGoodsid(), null, null);
        } else {
            ToastUtil.showToast(context, "库存不足");
        }
    }

    @Override
    public void c_tv_substract(int position) {
        Adapter_shopgouwuche.cargood item = (Adapter_shopgouwuche.cargood) gw_items.get(position);
        int number = Integer.parseInt(item.getGoodsNum());
        int kucun = Integer.parseInt(item.getRepertory());

        gw_getdelatenub(item.getGoodsid(), item.getNowPrice(), null, null, null);
    }
    /**
     * Posts addCartGoods for one good at the given price. On result "0" it re-fetches the cart;
     * otherwise it shows the server's resultNote.
     */
    private void gw_addgouwuche(String goodsprice, String goodsId, TextView tv, ImageView image) {

        Map<String, String> params = new HashMap<>();
        String json = "{\"cmd\":\"addCartGoods\",\"uid\":\"" + uid + "\",\"shangjiaId\":\"" + shangjiaid + "\",\"goodsprice\":\"" + goodsprice + "\",\"goodsid\":\"" + goodsId + "\",\"token\":\"" + token + "\"}";
        params.put("json", json);
        dialog.show();
        OkHttpUtils
                .post()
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
                            update_info(new BigDecimal("0"));
                        } else {
                            ToastUtil.showToast(context, resout_bean_gouwuche.resultNote);
                        }
                    }
                });
    }
    /**
     * Posts deleteCartGoods for one good. On result "0" it re-fetches the cart, and the progress
     * dialog is dismissed on every outcome.
     */
    private void gw_getdelatenub(String goodsId, String goodsprice, TextView tv_num, TextView tv, ImageView image) {
        Map<String, String> params = new HashMap<>();
        String json = "{\"cmd\":\"deleteCartGoods\",\"shangjiaid\":\"" + shangjiaid + "\",\"uid\":\"" + uid + "\",\"goodsId\":\"" + goodsId + "\",\"goodsprice\":\"" + goodsprice + "\",\"token\":\"" + token + "\"}";
        params.put("json", json);
        dialog.show();
        OkHttpUtils
                .post()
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
                        Resout_Bean resout_bean = gson.fromJson(response, Resout_Bean.class);
                        if (resout_bean.result.equals("0")) {
                            ToastUtil.showToast(context, "删除购物车数量成功");
                            update_info(new BigDecimal("0"));
                            dialog.dismiss();
                        } else {
                            ToastUtil.showToast(context,resout_bean.resultNote);
                            dialog.dismiss();

                        }
                    }
                });
    }
    /**
     * First step of the load chain: fetches the shop's pay and delivery settings, sets the freight
     * line in the bottom bar, then starts getfeileidata. On a network error the chain stops there.
     */
    private void ini_data() {
        Map<String, String> params = new HashMap<>();
        String json = "{\"cmd\":\"payway\",\"shangjiaid\":\"" + shangjiaid + "\",\"token\":\"" + token + "\",\"uid\":\"" + uid + "\"}";
        params.put("json", json);

        dialog.show();
        OkHttpUtils
                .post()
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
                        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
                        pay_way_bean = gson.fromJson(response, Pay_way_Bean.class);
                        // The reply does not carry the shop id, so it is set here before the bean
                        // is passed on to the order screen.
                        pay_way_bean.shangjiaid = shangjiaid;
                        // For delivering shops the text starts with the base freight. freightid
                        // "0" adds the amount above which freight is free, and "1" adds the
                        // minimum order amount.
                        if (pay_way_bean.shangpinway != null&&(pay_way_bean.shangpinway.equals("0")||pay_way_bean.shangpinway.equals("2"))) {

                            String text="需送货：运费"+pay_way_bean.shangjiaprice+"元";
                            if(pay_way_bean.freightid!=null&&pay_way_bean.freightid.equals("0")){
                                text+="，满"+pay_way_bean.freightreduction+"元免运费";
                            }else if(pay_way_bean.freightid!=null&&pay_way_bean.freightid.equals("1")){
                                text+="，满"+pay_way_bean.freightreduction+"元起送";
                            }
                            tv_freight.setText(text);
                        } else {
                            tv_freight.setText("");
                        }
                        getfeileidata();

                    }
                });

    }

    /**
     * Second step: fetches the shop's categories for this huodongid and, on reply, starts
     * get_huodong_xiangqing.
     */
    private void getfeileidata() {
        Map<String, String> params = new HashMap<>();
        String json = "{\"cmd\":\"shangjiafenleilist_huodong\",\"shangjiaid\":\"" + shangjiaid + "\",\"huodongid\":\"" + huodongid + "\"}";
        params.put("json", json);

        Log.i("TAG", "json=" + json);

        // No dialog.show() here; the dialog shown by ini_data stays up until get_gouwuche
        // dismisses it or an error does.
        OkHttpUtils
                .post()
                .url(getString(R.string.url))
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showToast(HuodongActivity.this, e.getLocalizedMessage());
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("TAG", "response=" + response);
                        Gson gson = new Gson();
                        fenlei_bean = gson.fromJson(response, Shangjia_shangpin_fenlei_Bean.class);
                        get_huodong_xiangqing();

                    }
                });

    }

    /**
     * Third step: fetches the details with the stored lat and lon and page 1, then runs
     * get_gouwuche(true) to finish the chain.
     */
    private void get_huodong_xiangqing() {
        Map<String, String> params = new HashMap<>();
        String json = "{\"cmd\":\"huodongdetails\",\"huodongid\":\"" + huodongid + "\",\"shangjiaid\":\"" + shangjiaid + "\",\"lat\":\"" + lat + "\",\"lon\":\"" + lon + "\",\"nowPage\":\"1\"}";
        params.put("json", json);
        Log.i("TAG", "json=" + json);
        OkHttpUtils
                .post()
                .url(getString(R.string.url))
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showToast(HuodongActivity.this, e.getLocalizedMessage());
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("TAG", "response=" + response);
                        Gson gson = new Gson();
                        huodong_xiangqing_bean = gson.fromJson(response, Huodong_xiangqing_Bean.class);
                        get_gouwuche(true);
                    }
                });
    }
    /**
     * Fetches the cart. When update_adapter is true, all four replies go to the list adapter for a
     * full rebind; when false, only the cart is pushed and the list updates its goods.
     */
    private void get_gouwuche(boolean update_adapter) {
        Map<String, String> params = new HashMap<>();
        String json = "{\"cmd\":\"zp_get_shopgouwuche\",\"shopid\":\"" + shangjiaid + "\",\"uid\":\"" + uid + "\",\"token\":\"" + token + "\"}";
        params.put("json", json);
        dialog.show();
        OkHttpUtils
                .post()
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
                        gouwuche_bean = gson.fromJson(response, ShopgouwucheBean.class);
                        // Only result "0" updates anything; otherwise the previous bar values
                        // stay, though gouwuche_bean is already replaced.
                        if (gouwuche_bean.getResult().equals("0")) {
                            tv_dianpu_xiangqing_nub.setText("0");
                            int count = 0;
                            BigDecimal sumprice = new BigDecimal("0");
                            // The bar shows server sums and every good's units, e.g. item sums
                            // "12.5" and "30" with goods of 2, 1 and 3 give "￥42.50" and 6.
                            for (int i = 0; i < gouwuche_bean.getItems().size(); i++) {

                                sumprice = sumprice.add(new BigDecimal(gouwuche_bean.getItems().get(i).getSumprice()));
                                for (int j = 0; j < gouwuche_bean.getItems().get(i).getLt_cartgoods().size(); j++) {
                                    count += Integer.parseInt(gouwuche_bean.getItems().get(i).getLt_cartgoods().get(j).getGoodsNum());
                                }
                            }
                            tv_dianpu_xiangqing_nub.setText(count + "");
                            tv_dianpu_xiangqing_money.setText("￥" + sumprice.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                            if (update_adapter) {
                                adapter.setPay_way_bean(pay_way_bean);
                                adapter.setFenlei_bean(fenlei_bean);
                                adapter.setHuodong_xiangqing_bean(huodong_xiangqing_bean);
                                adapter.setGouwuche_bean(gouwuche_bean);
                                adapter.notifyDataSetChanged();

                            } else {
                                adapter.setGouwuche_bean(gouwuche_bean);
                                adapter.update_shangpin();
                                // gw_adapter exists once the sheet has been opened at least once,
                                // so the sheet rows are rebuilt only then.
                                if(gw_adapter!=null){
                                    gw_ini_items();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Shows a toast with the platform name for each share outcome.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        /**
         * @param platform 平台类型
         * @descrption 分享成功的回调
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtil.showToast(context, platform.toString() + " 分享成功");
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtil.showToast(context, platform.toString() + " 分享失败");
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtil.showToast(context, platform.toString() + " 分享取消");
        }
    };

    /**
     * Asks the server for the share link of this huodongid (type "7") and then opens the share
     * panel. The title comes from the shop name in pay_way_bean, and the image and text come from
     * the details reply.
     */
    private void getshareuri() {

        Map<String, String> params = new HashMap<>();
        String json = "{\"cmd\":\"sixshare\",\"type\":\"7\",\"contentid\":\"" + huodongid + "\",\"nowPage\":\"1\",\"lat\":\"" + lat + "\",\"lon\":\"" + lon + "\"}";

        params.put("json", json);

        dialog.show();

        OkHttpUtils
                .post()
                .url(getString(R.string.url))
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showToast(context, e.getMessage());
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("分享", response);
                        // The dialog is dismissed before parsing so that a parse failure does not
                        // leave it showing.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }

                        try {

                            // getString throws when a key is missing. Every exception in this
                            // block is only printed, so in that case no panel opens.
                            JSONObject object = new JSONObject(response);
                            String result = object.getString("result");
                            String resultNote = object.getString("resultNote");
                            String sixshareone = object.getString("sixshareone");
                            String imageUrl="";
                            // The first image is used; a relative path is joined to the host
                            // string with "/", e.g. "a/b.jpg" becomes host + "/a/b.jpg". With no
                            // images the URL stays empty.
                            if (huodong_xiangqing_bean.imagesList != null && huodong_xiangqing_bean.imagesList.size()>0) {
                                imageUrl = huodong_xiangqing_bean.imagesList.get(0).imageUrl;
                                if (!imageUrl.startsWith("http")) {
                                    imageUrl = getResources().getString(R.string.host) + "/" + imageUrl;
                                }
                            }
                            String text="";
                            // activitygoodstype "0" gives the single-good text. "1" gives a
                            // reduction or discount text when coupType is set and not "2", and the
                            // flash-price text otherwise. "2" gives the store-wide reduction or
                            // discount text.
                            if (huodong_xiangqing_bean.activitygoodstype.equals("0")) {
                                text="单件商品活动：抢购价";
                            }else if(huodong_xiangqing_bean.activitygoodstype.equals("1")){
                                if(!TextUtils.isEmpty(huodong_xiangqing_bean.coupType)&&!huodong_xiangqing_bean.coupType.equals("2")) {
                                    if (huodong_xiangqing_bean.coupType.equals("0")) {
                                        text = "多件商品活动：满" + huodong_xiangqing_bean.basicPrice + "元减" + huodong_xiangqing_bean.coupPrice + "元";
                                    } else if (huodong_xiangqing_bean.coupType.equals("1")) {
                                        text = "多件商品活动：" + huodong_xiangqing_bean.basicPrice + "折";
                                    }
                                }else {
                                    text="多件商品活动：抢购价";
                                }
                            }else if(huodong_xiangqing_bean.activitygoodstype.equals("2")) {
                                if( huodong_xiangqing_bean.coupType.equals("0")){
                                    text="全场活动：满"+huodong_xiangqing_bean.basicPrice+"元减"+huodong_xiangqing_bean.coupPrice+"元";

                                }else if(huodong_xiangqing_bean.coupType.equals("1")){
                                    text="全场活动："+huodong_xiangqing_bean.basicPrice+"折";
                                }
                            }
                            if (result.equals("0")) {
                                // The panel offers QQ, QZone, WeChat and WeChat Moments, and the
                                // result is reported through umShareListener.
                                new ShareAction(HuodongActivity.this).setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                                        .withTitle(pay_way_bean.shangjianame)
                                        .withMedia(new UMImage(HuodongActivity.this.context, imageUrl))
                                        .withTargetUrl(sixshareone)
                                        .withText(text)
                                        .setCallback(umShareListener).open();
                            } else {
                                ToastUtil.showToast(context, resultNote);
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                });
    }
}
