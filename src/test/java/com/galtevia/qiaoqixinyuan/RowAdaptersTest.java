/*
 * Checks the row adapters by hosting each one in a bare screen: adapter_tiezi in Host's ListView,
 * and Adapter_proset, Adapter_shopviewlog and Adapter_shangpin2 in a RecyclerView built by rows.
 * Row data is parsed from inline JSON with Gson, bound, and then read back by view id. Actions on
 * a row are checked through the intents, dialogs, toasts and broadcasts they produce, and through
 * ask, which queries the server directly over HTTP. setUp starts a new server and sets the static
 * MyApplication.uId to 1, which makes post 1 the user's own. The last test reads RecyclerView
 * internals by reflection to count the observers on the shop page's goods adapter.
 */
package com.galtevia.qiaoqixinyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Observable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.SuperKotlin.pictureviewer.ImagePagerActivity;
import com.SuperKotlin.pictureviewer.PictureConfig;
import com.galtevia.qiaoqixinyuan.app.Dianpu3Activity;
import com.galtevia.qiaoqixinyuan.app.activity.Tieba_xiangqing_Activity;
import com.galtevia.qiaoqixinyuan.app.adapter.Adapter_dianpu3;
import com.galtevia.qiaoqixinyuan.app.adapter.Adapter_proset;
import com.galtevia.qiaoqixinyuan.app.adapter.Adapter_shangpin2;
import com.galtevia.qiaoqixinyuan.app.adapter.Adapter_shopviewlog;
import com.galtevia.qiaoqixinyuan.app.adapter.adapter_tiezi;
import com.galtevia.qiaoqixinyuan.app.base.BaseActivity;
import com.galtevia.qiaoqixinyuan.app.base.MyApplication;
import com.galtevia.qiaoqixinyuan.app.bean.Home_Bean;
import com.galtevia.qiaoqixinyuan.app.bean.Shangjia_feilei_shangpin_Bean;
import com.galtevia.qiaoqixinyuan.app.bean.psbean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import backend.BackendServer;
import okhttp3.FormBody;
import okhttp3.Request;

/** J62 and J66: the post rows and the set-meal price rows, each in a plain host; shop, goods and shop-page rows. */
@RunWith(RobolectricTestRunner.class)
public class RowAdaptersTest {
    /** The stand-in's posts (data.json) as the post list hands them to user 1: post 1 is theirs. */
    private static final String POSTS = "["
            + "{tiebaId:'1',tiebauserid:'1',tiebausername:'小乔',tiebatitle:'周末去哪儿吃？',tiebascribe:'老街那家牛肉面真不错，汤很浓。',"
            + "tiebatime:'2026-12-01 20:15:00',tiebaicon:'img/food.png',istop:'0',pinglunltype:'1',pinglunliang:'3',"
            + "dianjiliang:'12',upcount:'1',doneup:'0',mydataImagesBean:[{mydataImage:'img/food.png'},{mydataImage:'img/cake.png'}]},"
            + "{tiebaId:'2',tiebauserid:'2',tiebausername:'阿明',tiebatitle:'新开的烘焙坊',tiebascribe:'八一路的蛋挞外酥里嫩，推荐！',"
            + "tiebatime:'2026-12-10 09:30:00',tiebaicon:'img/cake.png',istop:'1',pinglunltype:'0',pinglunliang:'0',"
            + "dianjiliang:'5',upcount:'0',doneup:'0',mydataImagesBean:[]}]";

    /** A plain screen holding one list, as the post-list screens would. */
    public static class Host extends BaseActivity {
        /**
         * This field is assigned in onCreate, so it stays null until the activity has been set up.
         */
        ListView list;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            list = new ListView(this);
            setContentView(list);
        }

        /**
         * Parses POSTS again on each call and passes code through to the adapter. With 0, the
         * user's own post shows no delete button; with 1, that post shows both the delete button
         * and the unread mark.
         */
        void show(int code) {
            List<Home_Bean.Tiebamodel> posts = new Gson().fromJson(POSTS, new TypeToken<List<Home_Bean.Tiebamodel>>() {
            }.getType());
            list.setAdapter(new adapter_tiezi(this, posts, dialog, code, 1));
        }
    }

    private BackendServer server;
    private Host host;

    @Before
    public void setUp() {
        server = StandIn.start();
        // The uid is set before the host is built, because the adapters read this static field
        // when binding rows.
        MyApplication.uId = "1";
        host = Robolectric.buildActivity(Host.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private View row(int i) {
        // Settles first so the list has laid out its rows. The child index equals the adapter
        // position only while the list has not scrolled.
        StandIn.settle();
        return host.list.getChildAt(i);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** What the stand-in answers to a command, asked over HTTP as the app asks it. */
    private static String ask(String json) throws Exception {
        // Posts the command as the form field json to /api on StandIn.PORT, using the OkHttp
        // client that OkHttpUtils provides, and returns the raw response body.
        Request request = new Request.Builder().url("http://localhost:" + StandIn.PORT + "/api")
                .post(new FormBody.Builder().add("json", json).build()).build();
        return OkHttpUtils.getOkHttpClient().newCall(request).execute().body().string();
    }

    @Test
    public void rowsShowThePostsAndTheLikeCountsOnTheStandIn() throws Exception {
        host.show(0);
        View first = row(0);
        assertEquals("小乔", text(first, R.id.tv_name));
        assertEquals("周末去哪儿吃？", text(first, R.id.title_message));
        assertEquals("老街那家牛肉面真不错，汤很浓。", text(first, R.id.tv_message));
        assertEquals("2026-12-01 20:15:00", text(first, R.id.tv_time));
        // These values come directly from the post's fields: dianjiliang goes to tv_commentnum and
        // pinglunliang to tv_pingluntnum.
        assertEquals("12", text(first, R.id.tv_commentnum));
        assertEquals("3", text(first, R.id.tv_pingluntnum));
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_recommend).getVisibility());
        // The two entries in mydataImagesBean give two album cells.
        assertEquals(2, ((GridView) first.findViewById(R.id.agv_album)).getAdapter().getCount());
        assertEquals(View.GONE, first.findViewById(R.id.iv_delete).getVisibility());
        assertEquals(View.GONE, row(1).findViewById(R.id.tv_recommend).getVisibility());

        // Liking post 2 raises its on-screen count from 0 to 1. The server then refuses a second
        // like from user 1, which shows the first like reached the server.
        row(1).findViewById(R.id.tv_upnum).performClick();
        assertEquals("1", text(row(1), R.id.tv_upnum));
        assertTrue(ask("{\"cmd\":\"uptiezi\",\"tiebaId\":2,\"userid\":1}").contains("您已经赞过了"));
    }

    @Test
    public void deleteAsksFirstThenDropsThePostFromTheStandIn() throws Exception {
        host.show(1);
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.iv_unread).getVisibility());
        row(0).findViewById(R.id.iv_delete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定删除么?", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        // Choosing the negative button leaves both posts in the list.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(2, host.list.getAdapter().getCount());

        // Confirming deletes post 1. After settling, the second post moves up to row 0, a toast
        // appears, and a DelTie broadcast carries the deleted tiebaId.
        row(0).findViewById(R.id.iv_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.settle();
        assertEquals(1, host.list.getAdapter().getCount());
        assertEquals("阿明", text(row(0), R.id.tv_name));
        assertEquals("删除我的帖子成功", ShadowToast.getTextOfLatestToast());
        Intent sent = shadowOf(host.getApplication()).getBroadcastIntents().get(0);
        assertEquals("DelTie", sent.getAction());
        assertEquals("1", sent.getStringExtra("tiebaId"));
        // A different user liking post 1 now gets the missing-post reply, so the post was removed
        // on the server and not only from the list.
        assertTrue(ask("{\"cmd\":\"uptiezi\",\"tiebaId\":1,\"userid\":2}").contains("帖子不存在"));
    }

    @Test
    public void tappingAPostOpensItsDetailAndAnImageOpensTheViewer() {
        host.show(1);
        row(0).findViewById(R.id.ll_content).performClick();
        // The detail screen is started for a result, so its intent is read from the for-result
        // queue.
        Intent open = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(Tieba_xiangqing_Activity.class.getName(), open.getComponent().getClassName());
        Bundle extras = open.getExtras();
        assertEquals("1", extras.getString("tiebaId"));
        assertEquals("0", extras.getString("pingluntype"));
        assertEquals("0", extras.getString("messagetype"));
        assertEquals(0, extras.getInt("position"));
        // The click count passed on is the stored dianjiliang plus one, so 12 becomes 13. Opening
        // the post also clears its unread mark.
        assertEquals(13, extras.getInt("dianjiNum"));
        assertEquals("1", extras.getString("mid"));
        assertEquals(View.GONE, row(0).findViewById(R.id.iv_unread).getVisibility());

        GridView album = row(0).findViewById(R.id.agv_album);
        // Tapping the second image opens the viewer at position 1, with each image path turned
        // into a full server URL.
        album.performItemClick(album.getChildAt(1), 1, 1);
        Intent viewer = shadowOf(host).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), viewer.getComponent().getClassName());
        PictureConfig config = (PictureConfig) viewer.getSerializableExtra("picture_config");
        assertEquals(1, config.position);
        assertEquals("http://localhost:8089/img/cake.png", config.listData.get(1));
    }

    /** A list in a plain screen showing what {@code adapter} makes of the screen. */
    private static RecyclerView rows(Function<Activity, RecyclerView.Adapter<?>> adapter) {
        // Each call builds its own bare Activity, and the adapter factory receives that screen as
        // its context.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(new LinearLayoutManager(screen));
        screen.setContentView(list);
        list.setAdapter(adapter.apply(screen));
        StandIn.settle();
        return list;
    }

    private static List<Shangjia_feilei_shangpin_Bean.Shangpinlist> goods(String json) {
        return new Gson().fromJson(json, new TypeToken<List<Shangjia_feilei_shangpin_Bean.Shangpinlist>>() {
        }.getType());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the bold flag lives in the native paint
    public void setMealRowsShowHeadingsBoldAndPricedLinesWithUnitAndPrice() {
        // An item with only a name is shown as a heading. An item with a unit and a price is shown
        // as a priced line.
        List<psbean> items = new Gson().fromJson("[{name:'双人套餐'},{name:'招牌牛肉面',unit:'2',price:'18'}]",
                new TypeToken<List<psbean>>() {
                }.getType());
        RecyclerView list = rows(screen -> new Adapter_proset(screen, items));

        // A heading is bold and hides the price and dot. A priced line reads name(unit) and
        // ￥price, is not bold, and shows the dot.
        View heading = list.getChildAt(0);
        assertEquals("双人套餐", text(heading, R.id.tv_name));
        assertTrue(((TextView) heading.findViewById(R.id.tv_name)).getPaint().isFakeBoldText());
        assertEquals(View.GONE, heading.findViewById(R.id.tv_price).getVisibility());
        assertEquals(View.GONE, heading.findViewById(R.id.tv_dian).getVisibility());
        View priced = list.getChildAt(1);
        assertEquals("招牌牛肉面(2)", text(priced, R.id.tv_name));
        assertEquals("￥18", text(priced, R.id.tv_price));
        assertFalse(((TextView) priced.findViewById(R.id.tv_name)).getPaint().isFakeBoldText());
        assertEquals(View.VISIBLE, priced.findViewById(R.id.tv_dian).getVisibility());
    }

    @Test
    public void discountsWithAPointPriceShopAndGoodsRows() {
        // With activityfullreduction 8.5, the shop price of 30 is shown as 30 × 0.85 = 25.50 with
        // two decimals, and the label reads 8.5折.
        List<Home_Bean.Shangjiamodel> shops = new Gson().fromJson(
                "[{shangjianame:'面馆',shangpinname:'牛肉面',xianprice:'30',activityother:'1',activityfullreduction:'8.5'}]",
                new TypeToken<List<Home_Bean.Shangjiamodel>>() {
                }.getType());
        View shop = rows(screen -> new Adapter_shopviewlog(shops, screen)).getChildAt(0);
        assertEquals("￥25.50", text(shop, R.id.tv_shangpin_list_price));
        assertEquals("8.5折", text(shop, R.id.tv_huodong));

        List<Shangjia_feilei_shangpin_Bean.Shangpinlist> items = goods(
                "[{shangpinname:'蛋挞',shangpinprice:'20',shgangpintype:'0',coupType:'1',basicPrice:'8.5',huodongid:'1'}]");
        View item = rows(screen -> new Adapter_shangpin2(items, screen)).getChildAt(0);
        assertEquals("￥17.00", text(item, R.id.tv_qianggou_xiangqing_new));
    }

    @Test
    public void aGoodsRowReboundFromNoActivityToOneShowsIt() {
        // The item starts with no huodongid or coupType, so the activity label is hidden.
        List<Shangjia_feilei_shangpin_Bean.Shangpinlist> items = goods("[{shangpinname:'蛋挞',shangpinprice:'20'}]");
        RecyclerView list = rows(screen -> new Adapter_shangpin2(items, screen));
        Adapter_shangpin2.VH holder = (Adapter_shangpin2.VH) list.findViewHolderForAdapterPosition(0);
        assertFalse(holder.tv_huodong.isShown());

        // The item in the shared list is replaced and the same holder is rebound directly. The
        // label that the first bind hid must therefore become visible again, and coupType 2 reads
        // 特价.
        items.set(0, goods("[{shangpinname:'蛋挞',shangpinprice:'20',huodongid:'1',coupType:'2'}]").get(0));
        ((Adapter_shangpin2) list.getAdapter()).onBindViewHolder(holder, 0);
        assertTrue(holder.tv_huodong.isShown());
        assertEquals("特价", holder.tv_huodong.getText().toString());
    }

    /** How many lists are registered on a RecyclerView adapter. */
    private static int observers(Object adapter) throws Exception {
        // Reads the private mObservable field of RecyclerView.Adapter and the mObservers list that
        // it inherits from android.database.Observable. Each RecyclerView that attaches the
        // adapter adds one observer to that list.
        Field observable = RecyclerView.Adapter.class.getDeclaredField("mObservable");
        observable.setAccessible(true);
        Field list = Observable.class.getDeclaredField("mObservers");
        list.setAccessible(true);
        return ((List<?>) list.get(observable.get(adapter))).size();
    }

    @Test
    public void redrawingTheShopPageLeavesOneListOnItsGoods() throws Exception {
        // The name and icon extras are empty; only shangjiaid 1 picks the shop.
        Intent intent = new Intent(host, Dianpu3Activity.class).putExtra("shangjiaid", "1")
                .putExtra("shangjianame", "").putExtra("shangjiaicon", "");
        Dianpu3Activity shop = Robolectric.buildActivity(Dianpu3Activity.class, intent).setup().get();
        StandIn.settle();
        BaseAdapter rows = (BaseAdapter) ((ListView) shop.findViewById(R.id.lv_dianpu)).getAdapter();
        // The shop list is redrawn three times. Rebinding the row that holds the goods list must
        // not attach the nested goods adapter again, so exactly one observer should remain.
        for (int i = 0; i < 3; i++) {
            rows.notifyDataSetChanged();
            StandIn.settle();
        }
        // Adapter_dianpu3 keeps the nested goods adapter in a private field, which is read here by
        // reflection.
        Field goods = Adapter_dianpu3.class.getDeclaredField("adapter_shangpin");
        goods.setAccessible(true);
        assertEquals(1, observers(goods.get(rows)));
    }
}
