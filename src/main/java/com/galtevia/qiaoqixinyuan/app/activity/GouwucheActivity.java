/*
 * Lists the user's carts, one row per shop, and lets the user open a shop's cart or clear it. The
 * list is fetched from the server in onResume, so it is refreshed each time the screen comes back
 * into view, for example after editing a shop's cart. Both requests post a single "json" form
 * field built from the cached uid and the token, and they share the loading dialog from
 * BaseActivity. A clear request always ends by fetching the list again, so the rows show the
 * server's state rather than a local edit.
 */
package com.galtevia.qiaoqixinyuan.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.galtevia.qiaoqixinyuan.R;
import com.galtevia.qiaoqixinyuan.app.adapter.Adapter_gouwuche;
import com.galtevia.qiaoqixinyuan.app.base.BaseActivity;
import com.galtevia.qiaoqixinyuan.app.bean.GouwucheBean;
import com.galtevia.qiaoqixinyuan.app.util.SharedPreferencesUtil;
import com.galtevia.qiaoqixinyuan.app.util.ToastUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 购物车：用户在各店铺的购物车，一店一行。点一行打开该店的购物车，删除图标清空该店的购物车。
 */
public class GouwucheActivity extends BaseActivity implements Adapter_gouwuche.click_tv_more, Adapter_gouwuche.if_clear {
    /**
     * The one list instance the adapter was built with; it is only changed in place, because
     * replacing the field would leave the adapter showing the old list.
     */
    private List<GouwucheBean.ItemsBean> items = new ArrayList<>();
    private Adapter_gouwuche adapter;
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gouwuche);
        // Read once, so a uid change while this screen is alive is not picked up until it is
        // created again.
        uid = SharedPreferencesUtil.getSharePreStr(context, "uid");
        RecyclerView rv_gouwuche = (RecyclerView) findViewById(R.id.rv_gouwuche);
        rv_gouwuche.setLayoutManager(new LinearLayoutManager(this));
        adapter = new Adapter_gouwuche(items, context);
        adapter.setCallback(this);
        adapter.setCallback_clear(this);
        rv_gouwuche.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so carts changed on the shop cart screen show
        // up on return.
        get_gouwuche();
    }

    @Override
    public void do_click_tv_more(int position) {
        Intent intent = new Intent(context, Acitivity_zp_shopgouwuche.class);
        // The position is the row the adapter reported, and it indexes the same list the adapter
        // displays.
        intent.putExtra("shopid", items.get(position).getShopid());
        startActivity(intent);
    }

    @Override
    public void do_clear(int position) {
        Map<String, String> params = new HashMap<>();
        // The server clears the cart of the shop in the chosen row; the row itself is not removed
        // here.
        String json = "{\"cmd\":\"clearCartGoods\",\"uid\":\"" + uid + "\",\"token\":\"" + token + "\",\"shopid\":\"" + items.get(position).getShopid() + "\"}";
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
                dialog.dismiss();
                // Reloads after any response, whatever its result, so a failed clear just shows
                // the unchanged list again.
                get_gouwuche();
            }
        });
    }

    private void get_gouwuche() {
        Map<String, String> params = new HashMap<>();
        String json = "{\"cmd\":\"getUserCarts\",\"uid\":\"" + uid + "\",\"token\":\"" + token + "\"}";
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
                dialog.dismiss();
                GouwucheBean bean = new Gson().fromJson(response, GouwucheBean.class);
                // Only a result of "0" replaces the rows; any other result leaves the previous
                // list on screen.
                if (bean.getResult().equals("0")) {
                    // Clearing and refilling the shared list keeps the adapter's reference valid,
                    // and notifyDataSetChanged then redraws it.
                    items.clear();
                    items.addAll(bean.getItems());
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
