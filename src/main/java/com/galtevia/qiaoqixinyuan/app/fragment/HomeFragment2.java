/*
 * Runs a home screen as a pull-to-refresh list of merchants, with a header holding an image banner
 * and a two-row category strip and a footer link to the full goods page. On creation it asks for
 * any missing permissions, reads the saved location, builds the views and sends the "getGoods"
 * request. That response fills the banner and then starts two more requests: one for a page of
 * merchants and one for the category list. Merchant pages are appended as the list adapter calls
 * back into get_more, and pulling down resets to page 1. Shared state is the nowPage counter, the
 * merchant list held by the list adapter, and the category list held by the strip adapter.
 */
package com.galtevia.qiaoqixinyuan.app.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gcssloop.widget.PagerGridLayoutManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galtevia.qiaoqixinyuan.R;
import com.galtevia.qiaoqixinyuan.app.Dianpu3Activity;
import com.galtevia.qiaoqixinyuan.app.activity.QiangGouDetailsActivity;
import com.galtevia.qiaoqixinyuan.app.activity.Search_Activity;
import com.galtevia.qiaoqixinyuan.app.activity.Shangpin_Activity;
import com.galtevia.qiaoqixinyuan.app.activity.Shangpin_xiangqing_Activity;
import com.galtevia.qiaoqixinyuan.app.activity.Tieba_xiangqing_Activity;
import com.galtevia.qiaoqixinyuan.app.adapter.Adapter_fenlei;
import com.galtevia.qiaoqixinyuan.app.adapter.Home_list_shangjia_Adapter;
import com.galtevia.qiaoqixinyuan.app.adapter.pagegrid_adapter;
import com.galtevia.qiaoqixinyuan.app.base.BaseFragment;
import com.galtevia.qiaoqixinyuan.app.base.MyApplication;
import com.galtevia.qiaoqixinyuan.app.bean.Home_Bean;
import com.galtevia.qiaoqixinyuan.app.bean.Shangjialiebiao_Bean;
import com.galtevia.qiaoqixinyuan.app.bean.Shangpin_all_Bean;
import com.galtevia.qiaoqixinyuan.app.pagegridview.MyPageIndicator;
import com.galtevia.qiaoqixinyuan.app.pagegridview.PageGridView;
import com.galtevia.qiaoqixinyuan.app.util.AppUtil;
import com.galtevia.qiaoqixinyuan.app.util.SharedPreferencesUtil;
import com.galtevia.qiaoqixinyuan.app.util.ToastUtil;
import com.galtevia.qiaoqixinyuan.app.view.GlideImageLoader;
import com.xfb.user.custom.view.pulltofresh.library.PullToRefreshBase;
import com.xfb.user.custom.view.pulltofresh.library.PullToRefreshListView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * get_more is the paging hook the merchant adapter calls once setCallback has registered this
 * fragment. The page listener methods keep the page indicator in step with pageIndex.
 */
public class HomeFragment2 extends BaseFragment implements Home_list_shangjia_Adapter.do_get_more, PagerGridLayoutManager.PageListener {
    private Banner banner;
    private EditText et_basesearch3;
    private PullToRefreshListView list_home_shangpin;
    private View headerview, footview;
    private RecyclerView rv_fenlei;
    private TextView tv_home_shangjia, tv_home_shangpin_more;
    private Home_list_shangjia_Adapter home_list_shangjia_adapter;
    private List<Home_Bean.ImagesList> imagesList = new ArrayList<>();
    private List<String> images = new ArrayList<>();
    List<Shangpin_all_Bean.Classificationlist> classificationlist = new ArrayList<>();
    private List<Home_Bean.Shangjiamodel> shangjiamodel = new ArrayList<>();
    private RelativeLayout tv_agree;
    private TextView tv_agree2, tv_agree3, tv_agree4;
    /**
     * The response of getGoods replaces this instance, but it is also the enclosing instance used
     * to build Shangjiamodel rows in getshangpindata.
     */
    private Home_Bean home_bean = new Home_Bean();
    private Adapter_fenlei myadapter2;
    /**
     * Sets how many indicator dots onPageSelect walks over.
     */
    private int fenlei_pagesize = 0;
    private String lat, lon;
    /**
     * This is the merchant page that getshangpindata will request. Pull-down resets it to 1 and
     * get_more raises it.
     */
    private int nowPage = 1;
    /**
     * This is the request code for the single combined permission request in onCreateView.
     */
    private int WRITE_RESULT_CODE = 12;
    private int CAMERA_CODE = 11;
    private boolean is_head = true;
    private SeekBar seekBar2;


    /**
     * Focus moves to the search field's parent so the field itself does not take focus on resume.
     * If it did, its focus listener would open Search_Activity again each time the screen returns.
     */
    @Override
    public void onResume() {
        ((LinearLayout) et_basesearch3.getParent()).requestFocus();
        super.onResume();
    }

    private GridLayoutManager mLayoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The header and footer are inflated without a parent because the ListView adds them
        // itself as extra rows.
        View v = inflater.inflate(R.layout.fragment_home_fragment2, container, false);
        headerview = inflater.inflate(R.layout.item_home_header, null, false);
        footview = inflater.inflate(R.layout.item_home_foot, null, false);
        // The missing ones of phone state, camera, storage and location are asked for in one
        // request with code 12, as only one request can be pending. Its results can only be told
        // apart by their permissions array.
        List<String> missing = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
            missing.add(Manifest.permission.READ_PHONE_STATE);
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
            missing.add(Manifest.permission.CAMERA);
        //是否拥有读写SD卡的权限
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            missing.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        //权限检查
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            missing.add(Manifest.permission.ACCESS_FINE_LOCATION);
        if (!missing.isEmpty())
            ActivityCompat.requestPermissions(((Activity) context), missing.toArray(new String[0]), WRITE_RESULT_CODE);
        //获取定位
        lat = SharedPreferencesUtil.getSharePreStr(context, "lat");
        lon = SharedPreferencesUtil.getSharePreStr(context, "lon");
        iniview(v);
        ini_data();
        return v;
    }

    private void iniview(View view) {
        et_basesearch3 = view.findViewById(R.id.et_basesearch3);
        et_basesearch3.setHint("搜索商家或商品");
        // Focusing the search box opens the search screen at once, with an empty shangjiaId and
        // code "0". The box is never typed into here.
        et_basesearch3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Intent intent = new Intent(context, Search_Activity.class);
                    intent.putExtra("shangjiaId", "");
                    intent.putExtra("code", "0");
                    startActivity(intent);
                }
            }
        });
        // The adapter gets the same shangjiamodel list that getshangpindata later clears and
        // fills, so only notifyDataSetChanged is needed to redraw.
        home_list_shangjia_adapter = new Home_list_shangjia_Adapter(shangjiamodel, context);
        list_home_shangpin = view.findViewById(R.id.list_home_shangpin);
        list_home_shangpin.setAdapter(home_list_shangjia_adapter);
        ini_headerview();
        ini_footview();
        list_home_shangpin.getRefreshableView().addHeaderView(headerview);
        list_home_shangpin.getRefreshableView().addFooterView(footview);
        list_home_shangpin.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.e("首页商家列表点击", "" + i);//前面有两个头部view
                Intent intent = new Intent(context, Dianpu3Activity.class);
                // List positions count rows ahead of the merchants, so i - 2 maps a row to its
                // merchant. For example, the first merchant row at i = 2 reads index 0.
                intent.putExtra("shangjiaid", shangjiamodel.get(i - 2).shangjiaid);
                intent.putExtra("shangjianame", shangjiamodel.get(i - 2).shangjianame);
                intent.putExtra("shangjiaicon", shangjiamodel.get(i - 2).shangjiaicon);
                startActivity(intent);
            }
        });
        list_home_shangpin.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down starts again from page 1, so the merchant response clears the list
                // before adding rows. It reruns the whole chain: banner, then merchants, then
                // categories.
                nowPage = 1;
                ini_data();
            }

            // Pull-up does nothing, because more pages are loaded through the adapter's get_more
            // callback.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
    }

    private void ini_headerview() {
        banner = headerview.findViewById(R.id.banner);
        pageGridView2 = headerview.findViewById(R.id.pagingGridView2);
        pageIndicator = headerview.findViewById(R.id.pageindicator);
        // With HORIZONTAL orientation the span count of 2 gives two rows, and items fill column by
        // column. For example, 20 categories make 10 columns.
        mLayoutManager = new GridLayoutManager(context, 2, GridLayoutManager.HORIZONTAL, false);
        rv_fenlei = headerview.findViewById(R.id.rv_fenlei);
        rv_fenlei.setLayoutManager(mLayoutManager);
        myadapter2 = new Adapter_fenlei(context, classificationlist);
        rv_fenlei.setAdapter(myadapter2);
        seekBar2 = headerview.findViewById(R.id.seekBar2);
        // Zero padding and zero thumb offset let the thumb reach both ends of the bar, so progress
        // 0 and progress max line up with the strip edges.
        seekBar2.setPadding(0, 0, 0, 0);
        seekBar2.setThumbOffset(0);

        rv_fenlei.computeHorizontalScrollExtent();
        rv_fenlei.computeHorizontalScrollRange();
        rv_fenlei.computeHorizontalScrollOffset();
        rv_fenlei.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int extent = rv_fenlei.computeHorizontalScrollExtent();
                int range = rv_fenlei.computeHorizontalScrollRange();
                int offset = rv_fenlei.computeHorizontalScrollOffset();
                Log.i("dx------", range + "****" + extent + "****" + offset);
                GradientDrawable gradientDrawable = (GradientDrawable) seekBar2.getThumb();
                // classificationlist.size() / 2 is the number of columns, taken as 1 for fewer than
                // 2 items. With extent 1080 and 20 items (10 columns) the thumb is 108 px wide and
                // 5 px high.
                gradientDrawable.setSize(extent / Math.max(1, classificationlist.size() / 2), 5);
                // The maximum is the largest scroll offset, range minus extent, so setting
                // progress to the offset tracks the strip. For example, with range 2160 and extent
                // 1080 the max is 1080, and offset 540 puts the thumb halfway.
                seekBar2.setMax(range - extent);
                // RecyclerView also calls onScrolled with dx 0 after a layout pass. That case keeps
                // the thumb at the scroll offset.
                if (dx == 0) {//停止或静止
                    seekBar2.setProgress(offset);
                } else {//滑动时状态(手指触摸滑动和滑动惯性)
                    // Both scroll directions set the same progress, and the two branches differ
                    // only in their log text.
                    if (dx > 0) {
                        Log.i("dx------", "右滑");
                        seekBar2.setProgress(offset);
                    } else if (dx < 0) {
                        Log.i("dx------", "左滑");
                        seekBar2.setProgress(offset);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    private void ini_footview() {
        tv_home_shangpin_more = footview.findViewById(R.id.tv_home_shangpin_more);
        // The footer text opens the goods page with category id "0" and the name "全部".
        tv_home_shangpin_more.setText("查看更多商家商品......");//点击后调到商品页面。

        tv_home_shangpin_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the same destination get_more reveals once five pages of merchants have
                // loaded.
                Intent myintent = new Intent(context, Shangpin_Activity.class);
                myintent.putExtra("fenlei_id", "0");
                myintent.putExtra("fenlei_name", "全部");
                context.startActivity(myintent);
            }
        });
    }

    private void ini_data() {
        getdata();
    }

    pagegrid_adapter myadapter;
    PageGridView pageGridView2;  //左右滑动的gridview

    MyPageIndicator pageIndicator;

    /**
     * Rebuilds the banner from imagesList each time the home data loads, so images is cleared
     * first to avoid doubling the URLs on refresh.
     */
    private void setbanner() {
        images.clear();
        for (int i = 0; i < imagesList.size(); i++) {
            images.add(imagesList.get(i).imageUrl);
        }
        DisplayMetrics displayMetrics = AppUtil.getDisplayMetrics(context);
        int width = displayMetrics.widthPixels;
        ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
        // The banner height is a third of the screen width. For example, a 1080 px wide screen
        // gives a 360 px banner.
        layoutParams.height = width / 3;
        banner.setLayoutParams(layoutParams);
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(images);

        // The click position is treated as 1-based, so position 1 reads imagesList index 0. A
        // click acts only when the item's link is "0", and its type picks merchant, goods, flash
        // sale or forum post; any other type does nothing.
        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                //图片点击后，type有几种可能：0:商家。1:商品。2:抢购。3:贴吧。
                if (imagesList.get(position - 1).link.equals("0")) {
                    if (imagesList.get(position - 1).type.equals("0")) {//商家
                        Intent intent = new Intent(context, Dianpu3Activity.class);
                        intent.putExtra("shangjiaid", imagesList.get(position - 1).imageId);
                        startActivity(intent);
                    } else if (imagesList.get(position - 1).type.equals("1")) {//商品
                        Intent intent = new Intent(context, Shangpin_xiangqing_Activity.class);//跳到商品详情
                        // For goods and flash-sale items, imageId carries the item id and detailId
                        // carries the merchant id.
                        intent.putExtra("goodsId", imagesList.get(position - 1).imageId);//image是商品、活动id，detailid是商家id
                        intent.putExtra("shangjiaid", imagesList.get(position - 1).detailId);
                        startActivity(intent);
                    } else if (imagesList.get(position - 1).type.equals("2")) {//抢购（活动）
                        Intent intent = new Intent(context, QiangGouDetailsActivity.class);
                        intent.putExtra("huodongid", imagesList.get(position - 1).imageId);
                        intent.putExtra("shangjiaid", imagesList.get(position - 1).detailId);
                        startActivity(intent);
                    } else if (imagesList.get(position - 1).type.equals("3")) {//贴吧
                        Bundle bundle = new Bundle();
                        bundle.putString("tiebaId", imagesList.get(position - 1).imageId);
                        bundle.putString("pingluntype", "0");
                        bundle.putString("messagetype", "0");
                        MyApplication.openActivity(context, Tieba_xiangqing_Activity.class, bundle);
                    }
                }
            }
        });
        banner.start();
    }

    //加载首页信息
    private void getdata() {
        // The location is re-read here, and getshangpindata reuses these fields without reading
        // them again.
        lat = SharedPreferencesUtil.getSharePreStr(context, "lat");
        lon = SharedPreferencesUtil.getSharePreStr(context, "lon");
        Map<String, String> params = new HashMap<String, String>();
        // The request is a JSON string sent as the form field "json" to the URL from R.string.url.
        // lat and lon go in as quoted strings, exactly as stored.
        String json = "{\"cmd\":\"getGoods\",\"cityId\":\"100100\",\"lat\":\"" + lat + "\",\"lon\":\"" + lon + "\"}";
        params.put("json", json);
        // Each of the three requests shows the shared dialog and dismisses it in its own
        // callbacks.
        dialog.show();
        Log.i("TAG", "json=" + json);
        OkHttpUtils.post().url(context.getString(R.string.url)).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showToast(context, "网络异常");
                dialog.dismiss();
                // The refresh is completed on error as well, so a failed pull-down does not leave
                // the list stuck in its refreshing state.
                list_home_shangpin.onRefreshComplete();
            }

            @Override
            public void onResponse(final String response, int id) {
                Log.i("TAG", "response=" + response);
                Log.e("首页数据........", response);
                Gson gson = new Gson();
                dialog.dismiss();
                // imagesList is replaced by the parsed list, not copied into, and setbanner reads
                // this field, so the order of these two lines matters.
                home_bean = gson.fromJson(response, Home_Bean.class);
                imagesList = home_bean.imagesList;
                setbanner();
                //获取完首页轮播图的信息后，进行下面的操作(获取下面的商家列表)
                getshangpindata();
                ini_fenlei();
            }
        });
    }


    //获取商家列表
    private void getshangpindata() {
        Map<String, String> params = new HashMap<String, String>();

        // classificationId "0" and the empty filter ids request the unfiltered list. timespan is
        // read from the application object on every call.
        String json = "{\"cmd\":\"getmerchantslist\",\"lat\":\"" + lat + "\",\"lon\":\"" + lon + "\",\"nowPage\":\"" + nowPage + "\",\"classificationId\":\"0\",\"fujinId\":\"\"," +
                "\"zhinengid\":\"\",\"timespan\":\"" + ((MyApplication) context.getApplicationContext()).timespan + "\"}";
        params.put("json", json);
        Log.i("TAG", "json=" + json);
        dialog.show();
        OkHttpUtils.post().url(context.getString(R.string.url)).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                ToastUtil.showToast(context, e.getLocalizedMessage());
                dialog.dismiss();
                list_home_shangpin.onRefreshComplete();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("首页商家信息TAG", "response=" + response);
                GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.setDateFormat("yyyy-MM-dd HH:mm:ss");
                Gson gson = gsonBuilder.create();
                dialog.dismiss();
                // The refresh ends before parsing, so the pull-down animation stops even when the
                // result is an error or an empty page.
                list_home_shangpin.onRefreshComplete();
                Shangjialiebiao_Bean shangjialiebiao_bean = gson.fromJson(response, Shangjialiebiao_Bean.class);
                // A result of "1" is treated as failure, and the server's resultNote is shown as
                // is.
                if (shangjialiebiao_bean.result.equals("1")) {
                    ToastUtil.showToast(context, shangjialiebiao_bean.resultNote);
                } else {
                    // A page past totalPage leaves the list unchanged. For example, with totalPage
                    // 3 and nowPage 4 only "没有更多了" is shown.
                    if (Integer.parseInt(shangjialiebiao_bean.totalPage) < nowPage) {
                        ToastUtil.showToast(context, "没有更多了");
                    } else {
                        List<Shangjialiebiao_Bean.Merchantslist> merchantslist = shangjialiebiao_bean.merchantslist;
                        List<Home_Bean.Shangjiamodel> items_shangjia = new ArrayList<>();
                        // Each merchant entry is copied field by field into the row type the list
                        // adapter draws.
                        for (int i = 0; i < merchantslist.size(); i++) {
                            Shangjialiebiao_Bean.Merchantslist merchant = merchantslist.get(i);
                            Home_Bean.Shangjiamodel row = home_bean.new Shangjiamodel();
                            row.shangjiaid = merchant.shangjiaid;
                            row.shangjianame = merchant.shangjianame;
                            row.shangjiajuli = merchant.shangjiajuli;
                            row.shangjiascribe = merchant.shangjiascribe;
                            row.biaoqianimage = merchant.biaoqianimage;
                            row.shangjiaimage = merchant.shangjiaimage;
                            row.yuanprice = merchant.yuanprice;
                            row.xianprice = merchant.xianprice;
                            row.huodongtype = merchant.huodongtype;
                            row.activityother = merchant.activityother;
                            row.activityfullreduction = merchant.activityfullreduction;
                            row.shangpinname = merchant.shangpinname;
                            row.shangjiaicon = merchant.shangjiaicon;
                            row.qianggouprice = merchant.qianggouprice;
                            row.tags = merchant.tags;//表示店铺拥有的标签
                            row.isset = merchant.isset;
                            row.proset = merchant.proset;
                            row.pnum = merchant.pnum;
                            row.status = merchant.status;
                            row.view_count = merchant.view_count;
                            row.list_coupon = merchant.list_coupon;
                            items_shangjia.add(row);
                        }
                        if (shangjiamodel == null)
                            shangjiamodel = new ArrayList<>();
                        // Page 1 replaces the list and later pages append, so a pull-down after
                        // paging does not keep old rows.
                        if (nowPage == 1)
                            shangjiamodel.clear();
                        shangjiamodel.addAll(items_shangjia);
                        // The fragment re-registers as the paging callback on each successful
                        // page, before the list is redrawn.
                        home_list_shangjia_adapter.setCallback(HomeFragment2.this);
                        home_list_shangjia_adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * The no-argument Handler is bound to the Looper of the thread that creates the fragment, so
     * the category response is parsed and applied there.
     */
    private Handler myhandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == 1) {
                Gson gson = new Gson();
                dialog.dismiss();
                list_home_shangpin.onRefreshComplete();
                // The message object is the raw response string that ini_fenlei posts with what 1.
                Shangpin_all_Bean shangpin_all_bean = gson.fromJson(message.obj.toString(), Shangpin_all_Bean.class);
                if (shangpin_all_bean.result.equals("1")) {
                    ToastUtil.showToast(context, shangpin_all_bean.resultNote);
                } else {
                    // The list is refilled in place so the reference handed to Adapter_fenlei
                    // stays the one shown. The strip's scroll listener also sizes the thumb from
                    // this list.
                    classificationlist.clear();
                    for (int i = 0; i < shangpin_all_bean.classificationlist.size(); i++) {
                        classificationlist.add(shangpin_all_bean.classificationlist.get(i));
                        Log.e("主分类" + i + ":", "" + shangpin_all_bean.classificationlist.get(i).childlist.size());
                    }
                    myadapter2.notifyDataSetChanged();
                    if (classificationlist.size() > 0) {
                    }
                }
            }
        }
    };

    private void ini_fenlei() {
        Map<String, String> params = new HashMap<String, String>();
        // The category request takes no location or page, so every refresh returns the same full
        // list.
        String json = "{\"cmd\":\"getclassificationlist\"}";
        params.put("json", json);
        dialog.show();
        Log.i("TAG", "json=" + json);
        OkHttpUtils.post().url(context.getString(R.string.url)).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                ToastUtil.showToast(context, e.getLocalizedMessage());
                dialog.dismiss();
            }

            @Override
            public void onResponse(String s, int i) {
                Log.i("TAG", "response=" + s);
                // The category response goes to myhandler instead of being parsed in this
                // callback.
                Message message = new Message();
                message.what = 1;
                message.obj = s;
                myhandler.sendMessage(message);
            }
        });
    }

    @Override
    public void get_more() {
        // The counter rises even when no request follows, and only a pull-down sets it back to 1.
        // Calls that take it to 2 through 5 load another page, and from 6 on they only reveal the
        // footer link.
        nowPage++;
        Log.e("当前首页商品列表页数", "" + nowPage);
        if (nowPage >= 6)
            tv_home_shangpin_more.setVisibility(View.VISIBLE);
        else
            getshangpindata();
    }

    @Override
    public void onPageSizeChanged(int size) {

    }

    @Override
    public void onPageSelect(int pageIndex) {
        Log.e("分类页码", fenlei_pagesize + ":" + pageIndex);
        // Only pageIndex is marked selected and every other dot from 0 to fenlei_pagesize - 1 is
        // cleared. For example, with fenlei_pagesize 3 and pageIndex 1, dot 1 is selected and dots
        // 0 and 2 are unselected.
        for (int i = 0; i < fenlei_pagesize; i++) {
            if (i == pageIndex)
                pageIndicator.onPageSelected(i);
            else
                pageIndicator.onPageUnSelected(i);
        }
    }
}
