/*
 * Shows the current user's coupon records in a pull-to-refresh list. The list is filtered by one
 * of three tabs, loaded page by page from a server, and a used or expired record can be deleted
 * with a long press. Every load goes through get_data, which posts the uid, state and page to the
 * URL in R.string.url and adds the parsed records to items, which the adapter reads. set_state
 * resets to page 1, moves the tab highlight and loads. Pulling down reloads page 1, pulling up
 * asks for the next page, and a successful delete reloads page 1.
 */
package com.galtevia.qiaoqixinyuan.app.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.galtevia.qiaoqixinyuan.R;
import com.galtevia.qiaoqixinyuan.app.adapter.Adapter_coupondetail;
import com.galtevia.qiaoqixinyuan.app.base.BaseActivity;
import com.galtevia.qiaoqixinyuan.app.bean.CouponlistBean;
import com.galtevia.qiaoqixinyuan.app.util.MyAsyncHttpResponseHandler;
import com.galtevia.qiaoqixinyuan.app.util.SharedPreferencesUtil;
import com.galtevia.qiaoqixinyuan.app.util.ToastUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.xfb.user.custom.view.pulltofresh.library.PullToRefreshBase;
import com.xfb.user.custom.view.pulltofresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的优惠券详情
 */
public class MyCouponActivity extends BaseActivity {

    private ImageView iv_turnback;
    private TextView tv_title;
    private TextView tv_state0;
    private TextView tv_state1;
    private TextView tv_state2;
    private PullToRefreshListView lv_coupondetail;

    /**
     * The adapter shares this list, so it is changed in place and never reassigned. The adapter is
     * notified after each change.
     */
    private List<CouponlistBean> items = new ArrayList<CouponlistBean>();
    private Adapter_coupondetail adapter;
    /**
     * Selected tab, 0 to 2, sent to the server as "state"; only set_state changes it.
     */
    private int state = 0;
    /**
     * Page to request, counted from 1; page 1 makes get_data empty the list before loading.
     */
    private int nowpage = 1;
    private long couponid;
    /**
     * Read once in onCreate and sent with every list request.
     */
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupon);
        uid = SharedPreferencesUtil.getSharePreStr(context, "uid");
        couponid = getIntent().getLongExtra("couponid", -1);
        // iniview must run first, since iniaction attaches listeners to the views it finds;
        // nothing is loaded here, the first load comes from onResume.
        iniview();
        iniaction();
    }

    private void iniview() {
        iv_turnback = (ImageView) findViewById(R.id.include_iv_turnback);
        tv_title = (TextView) findViewById(R.id.include_tv_title);
        tv_state0 = (TextView) findViewById(R.id.tv_state0);
        tv_state1 = (TextView) findViewById(R.id.tv_state1);
        tv_state2 = (TextView) findViewById(R.id.tv_state2);
        lv_coupondetail = (PullToRefreshListView) findViewById(R.id.lv_coupondetail);
        // The adapter is given items itself, so later changes to items show after
        // notifyDataSetChanged.
        adapter = new Adapter_coupondetail(this, items);
        lv_coupondetail.setAdapter(adapter);
        // 允许上下刷新
        lv_coupondetail.setMode(PullToRefreshBase.Mode.BOTH);
    }

    private void iniaction() {
        // 设置标题
        tv_title.setText("优惠券详情");
        // 点击返回按钮事件
        iv_turnback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_state0.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                set_state(0);
            }
        });
        tv_state1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                set_state(1);
            }
        });
        tv_state2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                set_state(2);
            }
        });
        lv_coupondetail.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            // 下拉刷新
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Going back to page 1 makes get_data clear the list and load it again from the
                // start.
                nowpage = 1;
                get_data();
            }

            // 上拉加载更多
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request, so get_data adds the next page to the
                // end of the list.
                nowpage++;
                get_data();
            }
        });
        // 长点列表可删除记录
        lv_coupondetail.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,
                    long id) {
                // Positions from the list view are one ahead of indexes in items, so one is
                // subtracted here and again when deleting.
                CouponlistBean bean = items.get(position - 1);
                // A record counts as removable when it has a use date or its valid date is before
                // now; for a record with no use date that expired yesterday, validdate's millis
                // are smaller than the current time, so the dialog opens, while an unused,
                // unexpired record gets no dialog.
                if (bean.udate != null
                        || bean.validdate.getTime() < new Date().getTime()) {
                    // 已使用和已过期货都能删除
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("提示");
                    builder.setMessage("确定删除吗?");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            delete_couponlist(position - 1);
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.create().show();
                }
                // Returning false reports the long click as not consumed.
                return false;
            }
        });
    }

    /**
     * 删除优惠券记录
     */
    private void delete_couponlist(final int position) {
        // Sends a delete_couponlist command with the id of the record at this index in items.
        AsyncHttpClient httpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        String json = "{\"cmd\":\"delete_couponlist\"}";
        params.put("json", json);
        params.put("couponlistid", items.get(position).id);
        Log.i("TAG", "json=" + json);
        httpClient.post(context, getString(R.string.url), params,
                new MyAsyncHttpResponseHandler(context) {

                    @Override
                    public void success(int statusCode, Header[] headers, String response) {
                        Log.i("TAG", "response=" + response);
                        // Stops any refresh indicator the list is showing, whatever the result.
                        lv_coupondetail.onRefreshComplete();
                        try {
                            JSONObject object = new JSONObject(response);
                            // A result of "0" only shows the server's note and leaves the list as
                            // it is; any other result shows the note and reloads from page 1 so
                            // the removed record drops out.
                            if (object.getString("result").equals("0")) {
                                String resultNote = object.getString("resultNote");
                                ToastUtil.showToast(context, resultNote);
                            } else {
                                String resultNote = object.getString("resultNote");
                                ToastUtil.showToast(context, resultNote);
                                nowpage = 1;
                                get_data();
                            }
                        } catch (JSONException e) {
                            // A reply that is not valid JSON, or lacks these keys, only prints a
                            // stack trace; the user sees nothing.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 设置当前查看那种类型的优惠券
     */
    private void set_state(int state) {
        // Resetting to page 1 first makes the load below clear the previous tab's records rather
        // than add to them.
        nowpage = 1;
        this.state = state;
        // The chosen tab gets the bottom-border background and theme colour, and the other two
        // lose their background and turn black; a value other than 0 to 2 changes no tab but still
        // loads.
        if (this.state == 0) {
            tv_state0.setBackgroundResource(R.drawable.tv_bottom_border);
            tv_state1.setBackgroundResource(0);
            tv_state2.setBackgroundResource(0);
            tv_state0.setTextColor(getResources().getColor(R.color.theme));
            tv_state1.setTextColor(Color.BLACK);
            tv_state2.setTextColor(Color.BLACK);
        } else if (this.state == 1) {
            tv_state1.setBackgroundResource(R.drawable.tv_bottom_border);
            tv_state0.setBackgroundResource(0);
            tv_state2.setBackgroundResource(0);
            tv_state1.setTextColor(getResources().getColor(R.color.theme));
            tv_state0.setTextColor(Color.BLACK);
            tv_state2.setTextColor(Color.BLACK);
        } else if (this.state == 2) {
            tv_state2.setBackgroundResource(R.drawable.tv_bottom_border);
            tv_state1.setBackgroundResource(0);
            tv_state0.setBackgroundResource(0);
            tv_state2.setTextColor(getResources().getColor(R.color.theme));
            tv_state1.setTextColor(Color.BLACK);
            tv_state0.setTextColor(Color.BLACK);
        }
        get_data();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first start and on each return to this screen, so the view always comes back
        // to tab 0 at page 1.
        set_state(0);
    }

    /**
     * 从网络获取数据
     */
    private void get_data() {
        // Only page 1 clears the list, and the list view is told at once. Later pages are added to
        // the end.
        if (nowpage == 1) {
            items.clear();
            adapter.notifyDataSetChanged();
        }
        // Request sends the getcoupondetail_byuser command with the user, the selected tab and the
        // page number.
        AsyncHttpClient httpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        String json = "{\"cmd\":\"getcoupondetail_byuser\"}";
        params.put("json", json);
        params.put("uid", uid);
        params.put("state", state);
        params.put("page", nowpage);
        Log.i("TAG", "json=" + json);
        httpClient.post(context, getString(R.string.url), params,
                new MyAsyncHttpResponseHandler(context) {

                    @Override
                    public void success(int statusCode, Header[] headers, String response) {
                        Log.i("TAG", "response=" + response);
                        // Ends the pull-to-refresh animation whether the server reports success or
                        // not.
                        lv_coupondetail.onRefreshComplete();
                        try {
                            JSONObject object = new JSONObject(response);
                            // A result of "0" shows the server note and adds nothing, so after a
                            // page-1 request the list stays empty.
                            if (object.getString("result").equals("0")) {
                                String resultNote = object.getString("resultNote");
                                ToastUtil.showToast(context, resultNote);
                            } else {
                                // 获取到优惠券列表数据
                                JSONArray json_couponlist = object.getJSONArray("couponloglist");
                                // Gson maps the couponloglist array to beans, reading date fields
                                // with the pattern yyyy-MM-dd HH:mm:ss.
                                List<CouponlistBean> list_coupon = new GsonBuilder()
                                        .setDateFormat("yyyy-MM-dd HH:mm:ss").create()
                                        .fromJson(json_couponlist.toString(),
                                                new TypeToken<List<CouponlistBean>>() {
                                                }.getType());
                                // An empty or missing page adds nothing and shows "没有更多了" instead.
                                if (list_coupon != null && list_coupon.size() > 0) {
                                    items.addAll(list_coupon);
                                } else {
                                    ToastUtil.showToast(context, "没有更多了");
                                }
                                // Called in both branches so the list view matches items after
                                // this response.
                                adapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
