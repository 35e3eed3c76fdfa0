/*
 * Shows one shop's shopping cart as a grouped list, lets the user select goods, change quantities
 * or clear the cart, and prices the selection before opening the order screen. Each resume fetches
 * the shop's payment and delivery settings first and only then the cart, so pay_way_bean is set by
 * the time the rows and the extra-price line are built. The cart reply is kept in gouwuche_bean.
 * Selection changes only touch that bean, locally, and each change reruns gw_ini_items, which
 * rebuilds the adapter's rows and then calls ini_extra_price for totals, freight and item count.
 * Add, subtract and clear go to the server and refetch the whole cart on success, while the
 * delivery or pickup choice in the bottom dialog runs buildbill.
 */
package com.galtevia.qiaoqixinyuan.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galtevia.qiaoqixinyuan.R;
import com.galtevia.qiaoqixinyuan.app.Dianpu3Activity;
import com.galtevia.qiaoqixinyuan.app.adapter.Adapter_shopgouwuche;
import com.galtevia.qiaoqixinyuan.app.base.BaseActivity;
import com.galtevia.qiaoqixinyuan.app.bean.Cargoos_Bean;
import com.galtevia.qiaoqixinyuan.app.bean.Pay_way_Bean;
import com.galtevia.qiaoqixinyuan.app.bean.Resout_Bean;
import com.galtevia.qiaoqixinyuan.app.bean.Resout_Bean_gouwuche;
import com.galtevia.qiaoqixinyuan.app.bean.ShopgouwucheBean;
import com.galtevia.qiaoqixinyuan.app.util.SharedPreferencesUtil;
import com.galtevia.qiaoqixinyuan.app.util.StringUtil;
import com.galtevia.qiaoqixinyuan.app.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Receives the adapter's row callbacks for add, subtract and selection toggles; each passes an
 * index into gw_items that must point at a goods row, because every handler casts that entry to
 * cargood.
 */
public class Acitivity_zp_shopgouwuche extends BaseActivity implements Adapter_shopgouwuche.click_tv_add, Adapter_shopgouwuche.click_tv_substact, Adapter_shopgouwuche.if_selectpro {
    private RecyclerView gw_lv_shopgouwuche;
    private AlertDialog builder2;
    private Adapter_shopgouwuche gw_adapter;
    /**
     * Mixed row objects shared with the adapter: for each cart group a huodonginfo header, then
     * one cargood per goods entry, then a heji total row. After the adapter is built the list is
     * only cleared and refilled in place, never reassigned, so the adapter keeps seeing the same
     * instance.
     */
    private List<Object> gw_items = new ArrayList<>();
    private TextView gw_tv_sumprice;
    private TextView gw_tv_moreinfo;
    private TextView gw_tv_fukuan;
    /**
     * Last parsed cart reply; the "1"/"0" selected flags on its goods are the only selection
     * state, and every total on screen is recomputed from them.
     */
    private ShopgouwucheBean gouwuche_bean;
    /**
     * Freight set by the last ini_extra_price or buildbill run, from the shop's freight rule and
     * the discounted total.
     */
    private BigDecimal yunfei;
    private LinearLayout gw_ll_header;
    private LinearLayout gw_ll_content;
    private ImageView gw_iv_selectall;
    private TextView gw_tv_clear;
    private String shopid;
    private String uid;
    private TextView tv_title;
    /**
     * Payment and delivery settings from getpayway; shangpinway "0" (delivery), "1" (in store) or
     * "2" (both) decides which choices the checkout dialog offers and whether the packaging and
     * freight line is shown.
     */
    private Pay_way_Bean pay_way_bean;
    /**
     * Packaging total of the selected goods, each goods' packageprice times its quantity, summed
     * over all groups.
     */
    private BigDecimal all_packprice;
    /**
     * Total of the selected goods after each group's discount, rebuilt from zero by
     * ini_extra_price and buildbill.
     */
    private BigDecimal all_price;
    /**
     * Filled by buildbill with the selected goods only; it is cleared at the start of each run so
     * repeated checkouts do not pile up entries.
     */
    private List<Cargoos_Bean.CartsGoods> cartsGoods = new ArrayList<>();


    private View contentView1;
    private TextView tv_pop_out;
    private TextView tv_pop_in;
    private ImageView iv_dianpu_xiangqing_car2;
    private TextView tv_dianpu_xiangqing_nub2;
    private ImageView iv_back;
    private String gw_shopid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_zp_shopgouwuche);
        // uid may be empty when nobody is logged in; the delivery choices then open the login
        // screen instead of checking out.
        this.uid = SharedPreferencesUtil.getSharePreStr(context, "uid");
        Bundle extras = getIntent().getExtras();
        // The starting intent must carry extras with shopid; with no extras at all getExtras
        // returns null and this line throws.
        shopid = extras.getString("shopid");
        // The JPush registration ID is stored as token and sent inside every request's JSON.
        token = JPushInterface.getRegistrationID(context);
        iniview();
        iniaction();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means that returning from login or the order screen refetches
        // settings and then the cart, through getpayway's reply.
        getpayway();
    }

    @Override
    public void do_selectpro(int position) {
        Adapter_shopgouwuche.cargood cargood = (Adapter_shopgouwuche.cargood) gw_items.get(position);
        String goodsid = cargood.getGoodsid();
        // Counts goods that are unselected once the toggle is applied, to pick the select-all
        // icon.
        int unselect_count = 0;
        if (gouwuche_bean != null) {
            // Matching is by goodsid across all groups, so goods listed in two groups flip
            // together. Example: three goods all "1", tapping one sets it to "0", the count
            // becomes 1 and the icon shows unselected.
            for (int i = 0; i < gouwuche_bean.getItems().size(); i++) {
                ShopgouwucheBean.ItemsBean b = gouwuche_bean.getItems().get(i);
                for (int j = 0; j < b.getLt_cartgoods().size(); j++) {
                    ShopgouwucheBean.ItemsBean.LtCartgoodsBean bean = b.getLt_cartgoods().get(j);
                    if (bean.getGoodsid().equals(goodsid)) {
                        if (bean.getSelected().equals("1")) {
                            gouwuche_bean.getItems().get(i).getLt_cartgoods().get(j).setSelected("0");
                            unselect_count += 1;
                        } else {
                            gouwuche_bean.getItems().get(i).getLt_cartgoods().get(j).setSelected("1");
                        }
                    } else {
                        if (bean.getSelected().equals("0")) {
                            unselect_count += 1;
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
        // Selection is not sent to the server; rebuilding the rows recomputes the headers, totals,
        // freight and badge from the changed flags.
        gw_ini_items();
    }

    @Override //购物车加
    public void c_tv_add(int position) {
        Adapter_shopgouwuche.cargood item = (Adapter_shopgouwuche.cargood) gw_items.get(position);
        // Quantity and stock arrive as strings; a non-numeric value makes parseInt throw
        // NumberFormatException.
        int number = Integer.parseInt(item.getGoodsNum());
        int kucun = Integer.parseInt(item.getRepertory());
        // Example: 4 in the cart with stock 5 sends the add request at the current price; 5 with
        // stock 5 only shows the out-of-stock toast.
        if (number < kucun) {
            gw_addgouwuche(item.getNowPrice(), item.getGoodsid(), null, null);
        } else {
            ToastUtil.showToast(context, "库存不足");
        }

    }

    @Override  //购物车减
    public void c_tv_substract(int position) {
        Adapter_shopgouwuche.cargood item = (Adapter_shopgouwuche.cargood) gw_items.get(position);
        int number = Integer.parseInt(item.getGoodsNum());
        int kucun = Integer.parseInt(item.getRepertory());
        // The delete request is sent whatever the current quantity; the server's reply decides the
        // outcome, and a success refetches the cart.
        gw_getdelatenub(item.getGoodsid(), item.getNowPrice(), null, null, null);
    }

    private void iniview() {
        // The list is replaced before the adapter is constructed so that the adapter and this
        // activity share this one instance.
        gw_items = new ArrayList<>();
        gw_lv_shopgouwuche = (RecyclerView) findViewById(R.id.lv_shopgouwuche);
        gw_tv_sumprice = (TextView) findViewById(R.id.tv_sumprice);
        gw_tv_moreinfo = (TextView) findViewById(R.id.tv_moreinfo);
        gw_tv_fukuan = (TextView) findViewById(R.id.tv_fukuan);
        gw_tv_fukuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chooser reads the delivery ways of the pay-way reply.
                if (pay_way_bean != null && pay_way_bean.shangpinway != null) {
                    initPopuWindow(gw_tv_fukuan);
                }
            }
        });

        gw_adapter = new Adapter_shopgouwuche(this, gw_items, shopid);
        gw_adapter.setAdd_callback(this);
        gw_adapter.setSubstract_callback(this);
        gw_adapter.setSelectpro(this);
        gw_lv_shopgouwuche.setAdapter(gw_adapter);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        gw_lv_shopgouwuche.setLayoutManager(llm);


        gw_iv_selectall = (ImageView) findViewById(R.id.iv_selectall);  //全选按钮
        gw_tv_clear = (TextView) findViewById(R.id.tv_clear); //清空按钮

        gw_ll_header = (LinearLayout) findViewById(R.id.ll_header);
        gw_ll_content = (LinearLayout) findViewById(R.id.ll_content);
        iv_dianpu_xiangqing_car2 = (ImageView) findViewById(R.id.iv_dianpu_xiangqing_car2);
        tv_dianpu_xiangqing_nub2 = (TextView) findViewById(R.id.tv_dianpu_xiangqing_nub2);
        gw_iv_selectall = (ImageView) findViewById(R.id.iv_selectall);
        // If every goods entry is selected, all are set to "0"; if even one is not, all are set to
        // "1". With no cart loaded selectall stays true, nothing changes, and the icon shows
        // unselected.
        gw_iv_selectall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean selectall = true;
                if (gouwuche_bean != null) {
                    for (int i = 0; i < gouwuche_bean.getItems().size(); i++) {
                        ShopgouwucheBean.ItemsBean b = gouwuche_bean.getItems().get(i);
                        for (int j = 0; j < b.getLt_cartgoods().size(); j++) {
                            ShopgouwucheBean.ItemsBean.LtCartgoodsBean bean = b.getLt_cartgoods().get(j);
                            if (!bean.getSelected().equals("1")) {
                                selectall = false;
                            }
                        }
                    }
                }
                if (selectall) {
                    if (gouwuche_bean != null) {
                        for (int i = 0; i < gouwuche_bean.getItems().size(); i++) {
                            ShopgouwucheBean.ItemsBean b = gouwuche_bean.getItems().get(i);
                            for (int j = 0; j < b.getLt_cartgoods().size(); j++) {
                                ShopgouwucheBean.ItemsBean.LtCartgoodsBean bean = b.getLt_cartgoods().get(j);
                                gouwuche_bean.getItems().get(i).getLt_cartgoods().get(j).setSelected("0");
                            }
                        }
                    }
                    gw_iv_selectall.setImageResource(R.drawable.radiobox_unselected);
                    gw_ini_items();
                } else {
                    if (gouwuche_bean != null) {
                        for (int i = 0; i < gouwuche_bean.getItems().size(); i++) {
                            ShopgouwucheBean.ItemsBean b = gouwuche_bean.getItems().get(i);
                            for (int j = 0; j < b.getLt_cartgoods().size(); j++) {
                                ShopgouwucheBean.ItemsBean.LtCartgoodsBean bean = b.getLt_cartgoods().get(j);
                                gouwuche_bean.getItems().get(i).getLt_cartgoods().get(j).setSelected("1");
                            }
                        }
                    }
                    gw_iv_selectall.setImageResource(R.drawable.radiobox_selected);
                    gw_ini_items();
                }

            }

        });
        gw_tv_clear = (TextView) findViewById(R.id.tv_clear);
        gw_tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the confirm button clears the cart; cancel just closes the dialog.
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
    }

    private void gw_clear() {
        clear();
    }

    /**
     * The argument is not read; the whole cart is refetched and redrawn after every successful
     * add, delete or clear.
     */
    public void update_info(BigDecimal all_packageprice) {
        Log.e("局部更新", "开始局部更新");
        get_gouwuche(false);
    }

    //清空购物车
    private void clear() {
        Map<String, String> params = new HashMap<>();
        // The request body is a JSON string sent as the form field "json" to the URL in
        // R.string.url, the same pattern every request here uses.
        String json = "{\"cmd\":\"clearCartGoods\",\"uid\":\"" + uid + "\",\"token\":\"" + token + "\",\"shopid\":\"" + shopid + "\"}";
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
                        // A result of "0" means success in every reply handled here; other results
                        // carry a resultNote shown as a toast.
                        if (resout_bean.result.equals("0")) {
                            update_info(new BigDecimal("0"));
                        } else {
                            ToastUtil.showToast(context, resout_bean.resultNote);
                        }
                    }
                });
    }

    private void iniaction() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title = (TextView) findViewById(R.id.tv_title_zp_shopgouwuche);
        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shop page opens only after a successful pay-way reply, because the shop's
                // name and icon come from it.
                if (pay_way_bean != null) {
                    if (pay_way_bean.result.equals("0")) {
                        Intent intent = new Intent(context, Dianpu3Activity.class);
                        intent.putExtra("shangjiaid", shopid);
                        intent.putExtra("shangjianame", pay_way_bean.shangjianame);
                        intent.putExtra("shangjiaicon", pay_way_bean.shangjiaicon);
                        startActivity(intent);
                    }
                }

            }
        });
    }


    /**
     * Rebuilds the rows from gouwuche_bean; it does nothing when no cart has loaded or its result
     * is not "0".
     */
    private void gw_ini_items() {
        if (gouwuche_bean != null) {
            if (gouwuche_bean.getResult().equals("0")) {
                BigDecimal allprice = new BigDecimal(0);
                BigDecimal all_packageprice = new BigDecimal(0);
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
                    // The group header gets the sum of price times quantity over selected goods,
                    // rounded to 2 places half-up. Example: 3.50 × 2 and 1.25 × 1 selected gives
                    // 8.25.
                    BigDecimal sumprice = new BigDecimal(0);
                    BigDecimal sumprice_old = new BigDecimal("0");
                    for (int j = 0; j < res_item.getLt_cartgoods().size(); j++) {
                        ShopgouwucheBean.ItemsBean.LtCartgoodsBean cargood = res_item.getLt_cartgoods().get(j);
                        // Multiplying by 1 leaves the product unchanged.
                        BigDecimal item_pprice = new BigDecimal(1);
                        if (cargood.getSelected().equals("1")) {
                            sumprice = sumprice.add(item_pprice.multiply(new BigDecimal(cargood.getNowPrice())).multiply(new BigDecimal(cargood.getGoodsNum())));
                        }


                    }
                    item_huodong.setSumprice_old(sumprice.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                    gw_items.add(item_huodong);

                    // The second pass adds every goods row, selected or not, so unselected goods
                    // stay visible with their own flag.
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

                        BigDecimal item_pprice = new BigDecimal(1);
                        if (!StringUtil.isEmpty(cargood.getPackageprice()))
                            all_packageprice = all_packageprice.add(item_pprice.multiply(new BigDecimal(cargood.getPackageprice())).multiply(new BigDecimal(cargood.getGoodsNum())));
                        sumprice_old = sumprice_old.add(item_pprice.multiply(new BigDecimal(cargood.getNowPrice())).multiply(new BigDecimal(cargood.getGoodsNum())));


                        gw_items.add(item_cargood);
                    }

                    // The group's total row shows the server's sumprice, not a figure based on the
                    // local selection.
                    Adapter_shopgouwuche.heji item_heji = gw_adapter.new heji();
                    item_heji.setSumprice(res_item.getSumprice());
                    // This sum of server group totals is shown briefly; ini_extra_price replaces
                    // the text right after with the discounted total of the selection.
                    allprice = allprice.add(new BigDecimal(res_item.getSumprice()));
                    gw_items.add(item_heji);


                }

                // The adapter is notified once, after the list is fully rebuilt, so it never draws
                // a half-filled list.
                gw_adapter.notifyDataSetChanged();
                gw_tv_sumprice.setText("" + allprice.setScale(2, BigDecimal.ROUND_HALF_UP));


                ini_extra_price();

            }

        }
    }

    /**
     * Prices the selection per group, applies each group's discount, adds the groups together,
     * then derives freight and the item-count badge.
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
                        Log.e("购物车计算：", "" + item_price.doubleValue());
                        if (!StringUtil.isEmpty(good.getPackageprice())) {
                            item_package = item_package.add(new BigDecimal(good.getPackageprice()).multiply(new BigDecimal(good.getGoodsNum())));
                        }
                        shangpin_count = shangpin_count + Integer.parseInt(good.getGoodsNum());
                    }
                }
                // Couptype "0" subtracts coupprice once the selected total reaches basicprice: 25
                // against 20 with coupprice 5 gives 20, and 19.90 stays 19.90. Couptype "1"
                // multiplies by "0." followed by basicprice's digits: "8.5" gives 0.85, so 25
                // becomes 21.25, and "8" gives 0.8.
                if (item.getCouptype() != null && !item.getCouptype().equals("")) {
                    if (item.getCouptype().equals("0")) {
                        if (item_price.subtract(new BigDecimal(item.getBasicprice())).doubleValue() >= 0) {
                            item_price = item_price.subtract(new BigDecimal(item.getCoupprice()));
                        }
                    } else if (item.getCouptype().equals("1")) {
                        item_price = item_price.multiply(new BigDecimal("0." + item.getBasicprice().replace(".", "")));
                    }
                }
                Log.e("购物车最总计算：", "" + item_price.doubleValue());
                all_price = all_price.add(item_price);
                all_packprice = all_packprice.add(item_package);
            }
            gw_tv_sumprice.setText("" + all_price.setScale(2, BigDecimal.ROUND_HALF_UP));

            // Rule 1 always charges freight. Rule 0 charges it unless the discounted total,
            // without packaging, reaches basis: with basis 30, a total of 30 pays 0 and 29.99 pays
            // freight. Any other rule leaves freight at 0.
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
            // This reads pay_way_bean, which is set before any cart is rendered because the cart
            // is fetched only from getpayway's reply.
            if (pay_way_bean.shangpinway != null && (pay_way_bean.shangpinway.equals("0") || pay_way_bean.shangpinway.equals("2"))) {
                gw_tv_moreinfo.setText("需送货：包装费" + all_packprice.doubleValue() + "元,运费" + yunfei.doubleValue() + "元");
            } else {
                gw_tv_moreinfo.setText("");
            }


            // The badge shows total quantity, not lines: 2 of one goods and 3 of another shows 5.
            tv_dianpu_xiangqing_nub2.setText("" + shangpin_count);
        }

    }

    /**
     * Builds a full-width bottom dialog offering delivery, in-store pickup, or both.
     */
    private void initPopuWindow(View parent) {
        builder2 = new AlertDialog.Builder(this, R.style.Dialog).create();
        // The dialog is shown before its window content is set, so the inflated layout replaces
        // the content the dialog installs while showing.
        builder2.show();
        contentView1 = LayoutInflater.from(this).inflate(R.layout.popuwindow, null);
        builder2.getWindow().setContentView(contentView1);
        TextView tv_address = (TextView) contentView1.findViewById(R.id.tv_address);

        tv_pop_in = (TextView) contentView1.findViewById(R.id.tv_pop_in);
        tv_pop_in.setText("送货上门");
        tv_pop_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a login the dialog stays open and the login screen opens; with one,
                // buildbill runs with type 0 for delivery.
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
                    // Type 1 is in-store consumption or pickup; the type is passed on to the order
                    // screen as a string.
                    buildbill(1);
                    builder2.dismiss();
                }
            }
        });

        // Any other shangpinway value leaves the layout's default visibility.
        if (pay_way_bean.shangpinway.equals("0")) {  //送货
            tv_pop_in.setVisibility(View.VISIBLE);
            tv_pop_out.setVisibility(View.GONE);
            tv_address.setVisibility(View.VISIBLE);
            tv_address.setText("配送范围：" + pay_way_bean.sendRange);
        } else if (pay_way_bean.shangpinway.equals("1")) {    //到店
            tv_pop_in.setVisibility(View.GONE);
            tv_pop_out.setVisibility(View.VISIBLE);
            tv_address.setVisibility(View.GONE);

        } else if (pay_way_bean.shangpinway.equals("2")) {    //都可以
            tv_pop_in.setVisibility(View.VISIBLE);
            tv_pop_out.setVisibility(View.VISIBLE);
            tv_address.setVisibility(View.VISIBLE);
            tv_address.setText("配送范围：" + pay_way_bean.sendRange);

        }

        Window dialogWindow = builder2.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽度用
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // The dialog window is set to the full display width and anchored at the bottom.
        p.width = d.getWidth(); // 宽度设置为屏幕宽度
        dialogWindow.setAttributes(p);

    }


    /**
     * Repeats ini_extra_price's pricing but also collects the selected goods, checks the delivery
     * minimum and opens the order screen with the computed amounts.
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
                        if (!StringUtil.isEmpty(good.getPackageprice())) {
                            item_package = item_package.add(new BigDecimal(good.getPackageprice()).multiply(new BigDecimal(good.getGoodsNum())));
                        }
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
                // Here a discount applies only when the group has a non-empty portid and a
                // couptype; the discount rules are the same as in ini_extra_price.
                if (item.getPortid() != null && !item.getPortid().equals("")) {

                    if (item.getCouptype() != null) {
                        if (item.getCouptype().equals("0")) {
                            if (item_price.subtract(new BigDecimal(item.getBasicprice())).doubleValue() >= 0) {
                                item_price = item_price.subtract(new BigDecimal(item.getCoupprice()));
                            }
                        } else if (item.getCouptype().equals("1")) {
                            item_price = item_price.multiply(new BigDecimal("0." + item.getBasicprice().replace(".", "")));
                        }
                    }
                }
                all_price = all_price.add(item_price);
                all_packprice = all_packprice.add(item_package);
            }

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


            tv_dianpu_xiangqing_nub2.setText("" + shangpin_count);

            // The minimum order applies only to delivery with freightid "1": freightreduction 20
            // and a total of 15 shows a toast and stops. A null or non-numeric freightreduction
            // makes Double.valueOf throw.
            if (type == 0 && pay_way_bean != null && "1".equals(pay_way_bean.freightid)) {
                if (Double.valueOf(pay_way_bean.freightreduction) > all_price.doubleValue()) {
                    Toast.makeText(context, "没达到起送标准", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            // A zero total, from nothing selected or a discount reaching 0, shows a toast instead
            // of opening the order screen.
            if (all_price.doubleValue() > 0) {
                Intent intent = new Intent(context, Songhuo_shangmen_Activity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("pay_way_bean", pay_way_bean);
                // The key "cartsGoods" carries the whole cart bean, with selected and unselected
                // goods alike. The amounts go as strings rounded to 2 places half-up.
                bundle.putSerializable("cartsGoods", gouwuche_bean);
                intent.putExtra("type", "" + type);
                intent.putExtra("shangjiaId", shopid);
                intent.putExtra("all_price", "" + all_price.setScale(2, BigDecimal.ROUND_HALF_UP));
                intent.putExtra("yunfei", "" + yunfei.setScale(2, BigDecimal.ROUND_HALF_UP));
                intent.putExtra("all_packprice", "" + all_packprice.setScale(2, BigDecimal.ROUND_HALF_UP));
                intent.putExtras(bundle);
                startActivity(intent);

            } else {
                ToastUtil.showToast(context, "您还没有购买商品");
            }


        }
    }

    /**
     * Fetches the cart for this shop and user; the boolean argument is not read.
     */
    private void get_gouwuche(boolean update_adapter) {

        Map<String, String> params = new HashMap<>();
        String json = "{\"cmd\":\"zp_get_shopgouwuche\",\"shopid\":\"" + shopid + "\",\"uid\":\"" + uid + "\",\"token\":\"" + token + "\"}";
        params.put("json", json);
        Log.i("TAG", "json=" + json);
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
                        // The bean is replaced even when the result is not "0"; gw_ini_items then
                        // is not called, so the old rows stay on screen.
                        gouwuche_bean = gson.fromJson(response, ShopgouwucheBean.class);
                        if (gouwuche_bean.getResult().equals("0")) {
                            gw_ini_items();

                        }
                    }
                });

    }


    private void getpayway() {
        Map<String, String> params = new HashMap<>();
        String json = "{\"cmd\":\"payway\",\"shangjiaid\":\"" + shopid + "\",\"token\":\"" + token + "\"}";
        params.put("json", json);
        Log.i("TAG", "json=" + json);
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
                        // The date format only matters for date-typed fields in the reply.
                        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
                        pay_way_bean = gson.fromJson(response, Pay_way_Bean.class);
                        dialog.dismiss();
                        tv_title.setText(pay_way_bean.shangjianame);
                        // The cart is fetched only after this reply has arrived, so cart rendering
                        // always finds pay_way_bean set.
                        get_gouwuche(false);

                    }
                });

    }

    /**
     * Sends the goods ID and price to the server; on success it shows a toast and refetches the
     * cart. The TextView and ImageView arguments are not read.
     */
    private void gw_addgouwuche(String goodsprice, String goodsId, TextView tv, ImageView image) {
        Map<String, String> params = new HashMap<>();
        String json = "{\"cmd\":\"addCartGoods\",\"uid\":\"" + uid + "\",\"shangjiaId\":\"" + shopid + "\",\"goodsprice\":\"" + goodsprice + "\",\"goodsid\":\"" + goodsId + "\",\"token\":\"" + token + "\"}";
        Log.e("添加商品到购物车", json);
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
                        final Gson gson = new Gson();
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
     * Asks the server to lower this goods' cart quantity; on success it refetches the cart. The
     * progress dialog is dismissed on error, success or failure.
     */
    private void gw_getdelatenub(String goodsId, String goodsprice, final TextView tv_num, final TextView tv, final ImageView image) {
        Map<String, String> params = new HashMap<>();
        String json = "{\"cmd\":\"deleteCartGoods\",\"shangjiaid\":\"" + shopid + "\",\"uid\":\"" + uid + "\",\"goodsId\":\"" + goodsId + "\",\"goodsprice\":\"" + goodsprice + "\",\"token\":\"" + token + "\"}";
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
                        final Gson gson = new Gson();
                        Resout_Bean resout_bean = gson.fromJson(response, Resout_Bean.class);
                        if (resout_bean.result.equals("0")) {
                            ToastUtil.showToast(context, "删除购物车数量成功");
                            update_info(new BigDecimal("0"));
                            dialog.dismiss();
                        } else {
                            ToastUtil.showToast(context, resout_bean.resultNote);
                            dialog.dismiss();
                        }

                    }
                });
    }
}
