/*
 * Shows the user's browsing history in one RecyclerView with two tabs, merchants and products,
 * chosen by index_select. onCreate reads the uid, binds the views, builds both adapters in
 * iniaction, then calls ini_select. ini_select posts a JSON command to the server URL, refills the
 * current tab's list and attaches the matching adapter to rv_list. An edit toggle pushes is_edit
 * into both adapters and reveals a bar with select-all and delete; delete posts the selected ids
 * and reloads through ini_select. Row taps come back through run_shangpin or run_shangjia to open
 * a detail screen.
 */
package com.galtevia.qiaoqixinyuan.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.galtevia.qiaoqixinyuan.R;
import com.galtevia.qiaoqixinyuan.app.Dianpu3Activity;
import com.galtevia.qiaoqixinyuan.app.adapter.Adapter_shangpin2;
import com.galtevia.qiaoqixinyuan.app.adapter.Adapter_shopviewlog;
import com.galtevia.qiaoqixinyuan.app.base.BaseActivity;
import com.galtevia.qiaoqixinyuan.app.bean.Home_Bean;
import com.galtevia.qiaoqixinyuan.app.bean.Shangjia_feilei_shangpin_Bean;
import com.galtevia.qiaoqixinyuan.app.bean.Shangjialiebiao_Bean;
import com.galtevia.qiaoqixinyuan.app.util.SharedPreferencesUtil;
import com.galtevia.qiaoqixinyuan.app.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Registered with both adapters through setClick, so a tap on a row in either list comes back into
 * run_shangpin or run_shangjia.
 */
public class ViewlogActivity extends BaseActivity implements Adapter_shangpin2.click_shangpin, Adapter_shopviewlog.click_shangjia {
    private ImageView iv_turnback;
    private TextView tv_title, tv_jubao, rv_shangjia, tv_shangpin, tv_delete, tv_selectall;
    private RecyclerView rv_list;
    private LinearLayout pl_shangjia, pl_shangpin, ll_shangjia, ll_shangpin;
    private int index_select = 0;//0,商家  1,商品
    /**
     * Merchant rows for adapter_shop; each item's selected flag (1 selected, 0 not) drives
     * select-all and delete.
     */
    private ArrayList<Home_Bean.Shangjiamodel> list_shangjia = new ArrayList();
    /**
     * Product rows for adapter_shangpin, with the same selected flag used by select-all and
     * delete.
     */
    private ArrayList<Shangjia_feilei_shangpin_Bean.Shangpinlist> list_shangpin = new ArrayList();
    private Adapter_shopviewlog adapter_shop;
    private Adapter_shangpin2 adapter_shangpin;
    /**
     * Outer instance needed to create Home_Bean.Shangjiamodel inner-class objects when the
     * merchant reply is mapped.
     */
    private Home_Bean home_bean;
    /**
     * Read once in onCreate and embedded in every request JSON this screen sends.
     */
    private String uid;
    private int is_edit = 0;//是否编辑状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any request is sent, because the merchant reply handler in ini_select
        // uses it as the outer instance for each new Shangjiamodel.
        home_bean = new Home_Bean();
        setContentView(R.layout.activity_viewlog);
        uid = SharedPreferencesUtil.getSharePreStr(this, "uid");
        iniview();
        iniaction();
        // Must run after iniaction: ini_select calls setIs_edit on both adapters, and they only
        // exist once iniaction has built them.
        ini_select();

    }

    private void iniview() {
        iv_turnback = (ImageView) findViewById(R.id.iv_left_1);
        tv_title = (TextView) findViewById(R.id.tv_title_1);
        tv_jubao = (TextView) findViewById(R.id.tv_right_1);
        pl_shangjia = (LinearLayout) findViewById(R.id.pl_shangjia);
        ll_shangjia = (LinearLayout) findViewById(R.id.ll_shangjia);
        rv_shangjia = (TextView) findViewById(R.id.rv_shangjia);
        pl_shangpin = (LinearLayout) findViewById(R.id.pl_shangpin);
        ll_shangpin = (LinearLayout) findViewById(R.id.ll_shangpin);
        tv_shangpin = (TextView) findViewById(R.id.tv_shangpin);
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        tv_selectall = (TextView) findViewById(R.id.tv_selectall);
        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        //设置布局管理器
        LinearLayoutManager llm = new LinearLayoutManager(this);
        // One vertical layout manager serves both lists; only the adapter attached to rv_list
        // changes between tabs.
        rv_list.setLayoutManager(llm);
    }

    private void iniaction() {
        iv_turnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewlogActivity.this.finish();
            }
        });
        tv_jubao.setText("编辑");
        tv_jubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips between 0 and 1. Entering edit mode shows the parent LinearLayout of
                // tv_delete and sets rv_list's bottom margin to 37 dp. Leaving hides it with GONE,
                // so it takes no space, and resets the margin to 0.
                if (is_edit == 0) {
                    is_edit = 1;
                    tv_jubao.setText("完成");
                    ((LinearLayout) tv_delete.getParent()).setVisibility(View.VISIBLE);
                    set_margin_bottom(rv_list, 37);
                } else {
                    is_edit = 0;
                    tv_jubao.setText("编辑");
                    ((LinearLayout) tv_delete.getParent()).setVisibility(View.GONE);
                    set_margin_bottom(rv_list, 0);
                }
                // Both adapters get the mode, not only the attached one, so the other tab is
                // already in step when it is swapped in later.
                adapter_shop.setIs_edit(is_edit);
                adapter_shangpin.setIs_edit(is_edit);
            }
        });

        tv_title.setText("浏览记录");
        //商家点击
        pl_shangjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A reload happens only when the tab actually changes; tapping the tab already
                // shown does nothing. index_select is set before ini_select because ini_select
                // reads it to pick the request.
                boolean is_change = false;
                if (index_select == 1) {
                    is_change = true;
                }
                index_select = 0;
                //重新加载数据
                if (is_change) {
                    ini_select();
                }
            }
        });
        //商品点击
        pl_shangpin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirror of the merchant tab handler: it reloads only when switching away from tab
                // 0.
                boolean is_change = false;
                if (index_select == 0) {
                    is_change = true;
                }
                index_select = 1;
                //重新加载数据
                if (is_change) {
                    ini_select();
                }
            }
        });
        //适配器
        adapter_shop = new Adapter_shopviewlog(list_shangjia, this);
        adapter_shop.setClick(this);
        adapter_shangpin = new Adapter_shangpin2(list_shangpin, context);
        adapter_shangpin.setClick(this);
        //删除
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                do_delete();
            }
        });
        //全选
        tv_selectall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select-all acts as a toggle. If no item has selected == 0, all are cleared to 0;
                // otherwise all are set to 1. Selections 1,0,1 become 1,1,1, and a second tap
                // gives 0,0,0. On an empty list hasall stays true and nothing changes.
                if (index_select == 0) {
                    boolean hasall = true;
                    for (int i = 0; i < list_shangjia.size(); i++) {
                        if (list_shangjia.get(i).selected == 0) {
                            hasall = false;
                        }
                    }
                    for (int i = 0; i < list_shangjia.size(); i++) {
                        if (hasall) {
                            list_shangjia.get(i).selected = 0;
                        } else {
                            list_shangjia.get(i).selected = 1;
                        }


                    }
                    adapter_shop.notifyDataSetChanged();
                }
                // Same toggle for the product list; only the branch for the current tab runs.
                if (index_select == 1) {
                    boolean hasall = true;
                    for (int i = 0; i < list_shangpin.size(); i++) {
                        if (list_shangpin.get(i).selected == 0) {
                            hasall = false;
                        }
                    }
                    for (int i = 0; i < list_shangpin.size(); i++) {
                        if (hasall) {
                            list_shangpin.get(i).selected = 0;
                        } else {
                            list_shangpin.get(i).selected = 1;
                        }


                    }
                    adapter_shangpin.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Rewrites all four margins of view: top is always 83 dp, bottom is dp, left and right are 0.
     * If the current params are not MarginLayoutParams, a new MarginLayoutParams is built from
     * them so the margins can still be applied.
     */
    private void set_margin_bottom(RecyclerView view, int dp) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        ViewGroup.MarginLayoutParams marginParams;
        if (params instanceof ViewGroup.MarginLayoutParams) {
            marginParams = (ViewGroup.MarginLayoutParams) params;
        } else {
            marginParams = new ViewGroup.MarginLayoutParams(params);
        }
        int bottomPx = dip2px(this, dp);
        int toppx = dip2px(this, 83);
        marginParams.setMargins(0, toppx,
                0, bottomPx);
        view.setLayoutParams(marginParams);
    }

    private int dip2px(Context context, float dpValue) {
        // Multiplies by screen density and adds 0.5 before the int cast truncates, which rounds to
        // the nearest pixel. At density 1.5, 37 dp gives 55.5 + 0.5 = 56 px; at density 2.0 it
        // gives 74.5, cut to 74.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void run_shangpin(int postion) {
        Intent intent = new Intent(this, Shangpin_xiangqing_Activity.class);
        intent.putExtra("goodsId", list_shangpin.get(postion).goodsid);
        intent.putExtra("shangjiaid", list_shangpin.get(postion).shopid);
        startActivityForResult(intent, 0);
    }

    @Override
    public void run_shangjia(int i) {
        Intent intent = new Intent(context, Dianpu3Activity.class);
        intent.putExtra("shangjiaid", list_shangjia.get(i).shangjiaid);
        intent.putExtra("shangjianame", list_shangjia.get(i).shangjianame);
        intent.putExtra("shangjiaicon", list_shangjia.get(i).shangjiaicon);
        startActivity(intent);
    }

    //删除
    private void do_delete() {
        // Joins the ids of items with selected == 1 into a comma-separated string. The comma is
        // added only once ids is non-empty, so selected ids 12 and 15 give "12,15" with no leading
        // or trailing comma. Merchants use shangjiaid here; products use goodsid.
        if (index_select == 0) {
            String ids = "";
            for (int i = 0; i < list_shangjia.size(); i++) {
                if (list_shangjia.get(i).selected == 1) {
                    if (!ids.equals("")) {
                        ids = ids + ",";
                    }
                    ids = ids + list_shangjia.get(i).shangjiaid;
                }
            }
            Map<String, String> params = new HashMap<>();
            String json = "{\"cmd\":\"deleteshopviewlog\",\"ids\":\"" + ids + "\"," + "\"uid\":\"" + uid + "\"}";
            params.put("json", json);
            // Dismissed in both callbacks, so the dialog stays up until the request ends either
            // way.
            dialog.show();
            Log.i("TAG", "json=" + json);
            OkHttpUtils.post().url(context.getString(R.string.url))
                    .params(params)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            ToastUtil.showToast(context, "网络异常");
                            dialog.dismiss();
                        }

                        @Override
                        public void onResponse(String response, int i) {
                            Log.i("删除商家记录", "response=" + response);
                            Gson gson = new Gson();
                            dialog.dismiss();
                            ini_select();
                        }
                    });
        } else if (index_select == 1) {
            // Same steps for the product tab, sending the deleteproductviewlog command with
            // goodsid values; a response reloads the product list.
            String ids = "";
            for (int i = 0; i < list_shangpin.size(); i++) {
                if (list_shangpin.get(i).selected == 1) {
                    if (!ids.equals("")) {
                        ids = ids + ",";
                    }
                    ids = ids + list_shangpin.get(i).goodsid;
                }
            }
            Map<String, String> params = new HashMap<>();
            String json = "{\"cmd\":\"deleteproductviewlog\",\"ids\":\"" + ids + "\"," + "\"uid\":\"" + uid + "\"}";
            params.put("json", json);
            dialog.show();
            Log.i("TAG", "json=" + json);
            OkHttpUtils.post().url(context.getString(R.string.url))
                    .params(params)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            ToastUtil.showToast(context, "网络异常");
                            dialog.dismiss();
                        }

                        @Override
                        public void onResponse(String response, int i) {
                            Log.i("删除商家记录", "response=" + response);
                            Gson gson = new Gson();
                            dialog.dismiss();
                            ini_select();
                        }
                    });
        }
    }

    /**
     * Called from onCreate, on each tab change and after a delete. It first shows the indicator
     * under the chosen tab; INVISIBLE hides the other one but keeps its space in the layout.
     */
    private void ini_select() {
        if (index_select == 0) {//商家
            ll_shangjia.setVisibility(View.VISIBLE);
            ll_shangpin.setVisibility(View.INVISIBLE);
        } else {//商品
            ll_shangjia.setVisibility(View.INVISIBLE);
            ll_shangpin.setVisibility(View.VISIBLE);
        }
        // Reapplies the current edit mode, so the adapter attached after the reply matches the
        // toolbar state.
        adapter_shop.setIs_edit(is_edit);
        adapter_shangpin.setIs_edit(is_edit);

        if (index_select == 0) {
            Map<String, String> params = new HashMap<>();
            // start is 0: the reply replaces the whole list, which is cleared only when a successful
            // reply arrives.
            String json = "{\"cmd\":\"getshopviewlog\",\"start\":\"0\"," + "\"uid\":\"" + uid + "\"}";
            params.put("json", json);
            dialog.show();
            Log.i("TAG", "json=" + json);
            OkHttpUtils.post().url(context.getString(R.string.url))
                    .params(params)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            ToastUtil.showToast(context, "网络异常");
                            dialog.dismiss();
                        }

                        @Override
                        public void onResponse(String response, int i) {
                            Log.i("商家浏览记录", "response=" + response);
                            Gson gson = new Gson();
                            dialog.dismiss();
                            Shangjialiebiao_Bean shangjialiebiao_bean = gson.fromJson(response, Shangjialiebiao_Bean.class);
                            // On failure the server's resultNote is shown and the list already on
                            // screen is left untouched.
                            if (shangjialiebiao_bean.result.equals("0"))//请求不成功
                            {
                                ToastUtil.showToast(context, shangjialiebiao_bean.resultNote);
                            } else {
                                list_shangjia.clear();
                                List<Shangjialiebiao_Bean.Merchantslist> merchantslist = shangjialiebiao_bean.merchantslist;
                                // Each Merchantslist entry is copied field by field into a
                                // Home_Bean.Shangjiamodel, the item type adapter_shop was built
                                // with. The copies are collected first and then added in one
                                // addAll.
                                List<Home_Bean.Shangjiamodel> items = new ArrayList<>();
                                for (int j = 0; j < merchantslist.size(); j++) {
                                    Shangjialiebiao_Bean.Merchantslist merchant = merchantslist.get(j);
                                    Home_Bean.Shangjiamodel shangjiamodel = home_bean.new Shangjiamodel();
                                    shangjiamodel.shangjiaid = merchant.shangjiaid;
                                    shangjiamodel.shangjianame = merchant.shangjianame;
                                    shangjiamodel.shangjiajuli = merchant.shangjiajuli;
                                    shangjiamodel.shangjiascribe = merchant.shangjiascribe;
                                    shangjiamodel.biaoqianimage = merchant.biaoqianimage;
                                    shangjiamodel.shangjiaimage = merchant.shangjiaimage;
                                    shangjiamodel.yuanprice = merchant.yuanprice;
                                    shangjiamodel.xianprice = merchant.xianprice;
                                    shangjiamodel.huodongtype = merchant.huodongtype;
                                    shangjiamodel.activityother = merchant.activityother;
                                    shangjiamodel.activityfullreduction = merchant.activityfullreduction;
                                    shangjiamodel.shangpinname = merchant.shangpinname;
                                    shangjiamodel.shangjiaicon = merchant.shangjiaicon;
                                    shangjiamodel.qianggouprice = merchant.qianggouprice;
                                    shangjiamodel.tags = merchant.tags;
                                    shangjiamodel.isset = merchant.isset;
                                    shangjiamodel.proset = merchant.proset;
                                    shangjiamodel.pnum = merchant.pnum;
                                    shangjiamodel.status = merchant.status;
                                    shangjiamodel.view_count = merchant.view_count;
                                    shangjiamodel.shoplat = merchant.shoplat;
                                    shangjiamodel.shoplon = merchant.shoplon;
                                    items.add(shangjiamodel);
                                }
                                if (list_shangjia == null) {
                                    list_shangjia = new ArrayList<>();
                                }
                                list_shangjia.addAll(items);
                                // Attaching the adapter on each successful load is what switches
                                // rv_list back from the product adapter after a tab change.
                                rv_list.setAdapter(adapter_shop);
                                adapter_shop.notifyDataSetChanged();
                            }
                        }
                    });
        } else if (index_select == 1) {
            Map<String, String> params = new HashMap<>();
            // Unlike the merchant request, no start field is sent here.
            String json = "{\"cmd\":\"getproductviewlog\",\"uid\":\"" + uid + "\"}";
            params.put("json", json);
            dialog.show();
            Log.i("TAG", "json=" + json);
            OkHttpUtils.post().url(context.getString(R.string.url))
                    .params(params)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            ToastUtil.showToast(context, "网络异常");
                            dialog.dismiss();
                        }

                        @Override
                        public void onResponse(String response, int i) {
                            Log.i("商品浏览记录", "response=" + response);
                            Gson gson = new Gson();
                            dialog.dismiss();
                            Shangjia_feilei_shangpin_Bean shangpinliebiao_bean = gson.fromJson(response, Shangjia_feilei_shangpin_Bean.class);
                            // A result of "0" shows resultNote and keeps the current list, as in
                            // the merchant branch.
                            if (shangpinliebiao_bean.result.equals("0"))//请求不成功
                            {
                                ToastUtil.showToast(context, shangpinliebiao_bean.resultNote);
                            } else {
                                list_shangpin.clear();
                                List<Shangjia_feilei_shangpin_Bean.Shangpinlist> shangpinlist = shangpinliebiao_bean.shangpinlist;
                                // The reply's Shangpinlist objects are added as they are, since
                                // adapter_shangpin already uses that type, so no mapping step is
                                // needed.
                                list_shangpin.addAll(shangpinlist);
                                // Until this success path runs, rv_list keeps showing whichever
                                // adapter was attached before, even though the tab indicator has
                                // already changed.
                                rv_list.setAdapter(adapter_shangpin);
                                adapter_shangpin.notifyDataSetChanged();
                            }
                        }
                    });
        }
    }
}
