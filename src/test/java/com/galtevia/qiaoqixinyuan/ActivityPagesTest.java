/*
 * Drives the HuodongActivity and QiangGouDetailsActivity screens under Robolectric against a
 * BackendServer from StandIn, with uid 1 saved, and checks headers, goods lists, cart bars, cart
 * sheets, sharing and the screens they start. Each test opens a screen through open(), which first
 * destroys the previous one, so at most one screen stays alive. Every click, tap or scroll is
 * followed by StandIn.settle() before the assertions read views. setUp resets the default EventBus
 * and allows OkHttp one request per host, and tearDown restores the limit and stops the server.
 * Cart contents carry across screens of the same shop within one test, and the mixed-discount
 * tests rely on that.
 */
package com.galtevia.qiaoqixinyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galtevia.qiaoqixinyuan.app.Dianpu3Activity;
import com.galtevia.qiaoqixinyuan.app.activity.Dianpu2Activity;
import com.galtevia.qiaoqixinyuan.app.activity.HuodongActivity;
import com.galtevia.qiaoqixinyuan.app.activity.QiangGouDetailsActivity;
import com.galtevia.qiaoqixinyuan.app.activity.Shangjia_xiangqing_Activity;
import com.galtevia.qiaoqixinyuan.app.activity.Shangpin_xiangqing_Activity;
import com.galtevia.qiaoqixinyuan.app.activity.Songhuo_shangmen_Activity;
import com.galtevia.qiaoqixinyuan.app.dialog.TextDialog;
import com.galtevia.qiaoqixinyuan.app.photoView.imagepage.ImagePagerActivity;
import com.galtevia.qiaoqixinyuan.app.util.SharedPreferencesUtil;
import com.example.xrecyclerview.XRecyclerView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

/** J33-J45: the activity pages HuodongActivity and QiangGouDetailsActivity against the stand-in, logged in as user 1. */
@RunWith(RobolectricTestRunner.class)
public class ActivityPagesTest {
    /**
     * Base address that image and share URLs are expected to start with; expected URLs are written
     * as HOST plus a path.
     */
    private static final String HOST = "http://localhost:8089";
    /**
     * A new server is started for each test. Tests that need altered data stop it and assign a
     * replacement, so tearDown always stops the server that is running.
     */
    private BackendServer server;
    /**
     * The screen the test has open, or null. open() and leave() keep this to at most one, so an
     * earlier screen is torn down before the next is built.
     */
    private ActivityController<? extends Activity> current;

    /**
     * Nulling the static field makes the next EventBus.getDefault() build a new bus. The uid
     * preference is written before any screen opens, so every screen built later sees user 1.
     */
    @Before
    public void setUp() throws Exception {
        // Screens opened by other test classes stay subscribed to the process-wide EventBus; start from a fresh one.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // The field is static, so the target object passed to set is null.
        bus.set(null, null);
        server = StandIn.start();
        SharedPreferencesUtil.putSharePre(RuntimeEnvironment.getApplication(), "uid", "1");
        // Requests reach the stand-in in the order they are sent, so a clear lands before the refresh sent after it.
        OkHttpUtils.getOkHttpClient().dispatcher().setMaxRequestsPerHost(1);
    }

    /**
     * leave() runs first, so the open screen is destroyed and leaves the bus before its server
     * goes away. 5 is OkHttp's default per-host limit; it is put back so that other classes
     * sharing the client get normal dispatching.
     */
    @After
    public void tearDown() {
        leave();
        OkHttpUtils.getOkHttpClient().dispatcher().setMaxRequestsPerHost(5);
        server.stop();
    }

    /** Opens a screen with the extras its callers give (Dianpu3/Dianpu2 activity rows, the home banner). */
    private <T extends Activity> T open(Class<T> type, String shop, String act) {
        // Destroys any earlier screen first, so two screens never react to the same bus events or
        // cart changes.
        leave();
        // Both extras are always set. For example, open(QiangGouDetailsActivity.class, "2", "3")
        // sends shangjiaid "2" and huodongid "3"; each screen reads the extras it needs.
        Intent intent = new Intent().putExtra("shangjiaid", shop).putExtra("huodongid", act)
                .setClassName(RuntimeEnvironment.getApplication(), type.getName());
        // setup() drives create, start, resume and visible, so the screen's first requests go out
        // here and their replies land during settle.
        current = Robolectric.buildActivity(type, intent).setup();
        StandIn.settle();
        return type.cast(current.get());
    }

    /** Goes back from the open screen, which unregisters it from EventBus. */
    private void leave() {
        // The lifecycle is wound back in order: pause, then stop, then destroy. Clearing the field
        // keeps tearDown from destroying the same controller twice.
        if (current != null) {
            current.pause().stop().destroy();
            current = null;
        }
    }

    /**
     * The view is cast without a check. An id whose view is not a TextView throws
     * ClassCastException, and a missing id throws NullPointerException; either one fails the test.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * performClick runs the listener synchronously. settle then lets any requests it sent come
     * back before the caller asserts.
     */
    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        StandIn.settle();
    }

    /** A finger tap on a row (the category list reacts to touches, not clicks). */
    private static void tap(RecyclerView list, View child) {
        // Both events share the downTime t, and the up event is stamped t + 50, so the pair reads
        // as one short tap. x and y are the child's centre in the list's own coordinates, because
        // getLeft and getTop are relative to the parent list.
        long t = SystemClock.uptimeMillis();
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        StandIn.settle();
    }

    /**
     * This works only for positions that are currently bound. An off-screen row has no holder and
     * causes a NullPointerException, which is why some tests select or scroll first.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The cart sheet or the delivery chooser: the last dialog shown that holds the view (a loading dialog may come later). */
    private static View dialog(int id) {
        // Scans from the newest dialog back to the oldest, so a sheet that was reopened wins over
        // an older copy, and it skips dialogs no longer showing. The assertion message names the
        // id when nothing matches.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            View view = shown.get(i).getWindow().getDecorView();
            if (shown.get(i).isShowing() && view.findViewById(id) != null) {
                return view;
            }
        }
        throw new AssertionError("no dialog shows " + id);
    }

    private static View sheet() {
        return dialog(R.id.lv_shopgouwuche);
    }

    /**
     * Pops the next intent from the activity's queue of started activities, so successive calls
     * see successive starts. It fails if the target class differs, and throws NullPointerException
     * if nothing was started.
     */
    private static Intent started(Activity from, Class<? extends Activity> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * The banner's first child is taken to be its ViewPager, and the first page view inside that
     * pager is clicked.
     */
    private static void clickFirstBannerPage(View banner) {
        ((ViewPager) ((ViewGroup) banner).getChildAt(0)).getChildAt(0).performClick();
    }

    /** Picks the first platform on the open share panel. */
    private static void shareToFirstPlatform() {
        // Clicks item 0 of the latest alert dialog; the share tests then expect QQ as the chosen
        // platform.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        StandIn.settle();
    }

    // ---- HuodongActivity (reached from the shop page's activity rows and the cart's group link) ----

    private static RecyclerView huodongGoods(HuodongActivity screen) {
        // The goods list is found inside the outer lv_huodong list. Selecting position 1 brings
        // that part into view, so lv_right and its rows are bound before the lookup.
        ListView list = screen.findViewById(R.id.lv_huodong);
        list.setSelection(1);
        StandIn.settle();
        return list.findViewById(R.id.lv_right);
    }

    /**
     * Checks the header texts and its three links: the shop name, go-to-shop and the banner. It
     * then checks the goods list: 4 rows, with the first under category 招牌面食.
     */
    @Test
    public void huodongOpensWithHeaderAndTheActivitysGoods() {
        HuodongActivity screen = open(HuodongActivity.class, "1", "1");
        View head = screen.findViewById(R.id.lv_huodong);
        assertEquals("老街牛肉面馆", text(head, R.id.tv_shopname));
        assertEquals("全场商品活动：满30元减5元", text(head, R.id.tv_rule));
        assertEquals("2026-01-01 至2030-12-31 ", text(head, R.id.tv_qianggou_xiangqing_time));
        assertTrue(text(head, R.id.tv_juli_time).startsWith("距离活动结束时间剩："));
        assertEquals("全场满30减5，堂食外卖同享", text(head, R.id.tv_qianggou_xiangqing_xiangqing));
        assertEquals("需送货：运费5元，满30元免运费", text(screen.getWindow().getDecorView(), R.id.tv_freight));

        click(head, R.id.tv_shopname);
        assertEquals("1", started(screen, Shangjia_xiangqing_Activity.class).getStringExtra("shangjiaId"));
        click(head, R.id.tv_gotoshop);
        assertEquals("1", started(screen, Dianpu3Activity.class).getStringExtra("shangjiaid"));
        clickFirstBannerPage(head.findViewById(R.id.qianggou_xiangqing_image));
        Intent images = started(screen, ImagePagerActivity.class);
        // image_urls carries the whole gallery in banner order, and image_index is the clicked
        // page, 0 for the first.
        assertEquals(Arrays.asList(HOST + "/img/huodong.png", HOST + "/img/food.png"), images.getSerializableExtra("image_urls"));
        assertEquals(0, images.getIntExtra("image_index", -1));

        RecyclerView goods = huodongGoods(screen);
        assertEquals(4, goods.getAdapter().getItemCount());
        assertEquals("招牌面食", text(row(goods, 0), R.id.tv_fenlei));
        assertEquals("招牌牛肉面", text(row(goods, 0), R.id.tv_qianggou_xiangqing_title));
    }

    /**
     * Checks + and − on a goods row against the cart bar, and that a tap on the row itself opens
     * the goods detail.
     */
    @Test
    public void huodongPlusAndMinusOnAGoodsRowAndGoodsDetail() {
        HuodongActivity screen = open(HuodongActivity.class, "1", "1");
        View bar = screen.findViewById(R.id.rl_cart_bar);
        RecyclerView goods = huodongGoods(screen);
        // Totals under the activity's 满30减5 rule: one bowl at 18 shows ￥18.00. Two bowls make 36,
        // which reaches 30, so 5 comes off and the bar shows ￥31.00. One − brings it back to 1
        // bowl.
        click(row(goods, 0), R.id.iv_qianggou_xiangqing_add);
        assertEquals("1", text(row(goods, 0), R.id.tv_qianggou_xiangqing_nub));
        assertEquals("1", text(bar, R.id.tv_dianpu_xiangqing_nub));
        assertEquals("￥18.00", text(bar, R.id.tv_dianpu_xiangqing_money));
        click(row(goods, 0), R.id.iv_qianggou_xiangqing_add);
        assertEquals("2", text(row(goods, 0), R.id.tv_qianggou_xiangqing_nub));
        assertEquals("￥31.00", text(bar, R.id.tv_dianpu_xiangqing_money));
        click(row(goods, 0), R.id.iv_qianggou_xiangqing_reduce);
        assertEquals("1", text(row(goods, 0), R.id.tv_qianggou_xiangqing_nub));
        assertEquals("1", text(bar, R.id.tv_dianpu_xiangqing_nub));

        // The row itself, not its buttons, starts the goods detail with goodsId 101 and the shop
        // id.
        row(goods, 0).performClick();
        Intent detail = started(screen, Shangpin_xiangqing_Activity.class);
        assertEquals("101", detail.getStringExtra("goodsId"));
        assertEquals("1", detail.getStringExtra("shangjiaid"));
    }

    @Test
    public void huodongShareReportsSuccess() {
        HuodongActivity screen = open(HuodongActivity.class, "1", "1");
        // iv_right opens the share panel. ShareAction.getLastOpened returns the share the screen
        // opened, and its fields are read before a platform is picked.
        click(screen.getWindow().getDecorView(), R.id.iv_right);
        ShareAction share = ShareAction.getLastOpened();
        assertEquals("老街牛肉面馆", share.title);
        assertEquals("全场活动：满30元减5元", share.text);
        assertEquals(HOST + "/img/huodong.png", share.media.url);
        assertTrue(share.targetUrl.contains("contentid=1"));
        // The panel offers four platforms.
        assertEquals(4, share.displayList.length);
        shareToFirstPlatform();
        assertEquals(SHARE_MEDIA.QQ, share.sharedTo);
        assertEquals("QQ 分享成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Walks the cart sheet through three steps: a rule hint below and above the threshold,
     * checkout by delivery, then clearing after confirmation.
     */
    @Test
    public void huodongCartSheetChangesQuantityClearsAndChecksOut() {
        HuodongActivity screen = open(HuodongActivity.class, "1", "1");
        View root = screen.getWindow().getDecorView();
        click(row(huodongGoods(screen), 0), R.id.iv_qianggou_xiangqing_add);
        click(root, R.id.tv_dianpu_xiangqing_jiesuan);
        RecyclerView rows = sheet().findViewById(R.id.lv_shopgouwuche);
        // Row 0 of the sheet is the activity's label row and row 1 holds the goods. With 18 in the
        // cart, the hint shows 30 − 18 = 12 still missing.
        assertEquals("满30减5", text(row(rows, 0), R.id.textView6));
        assertEquals("差12.00元可减5元", text(row(rows, 0), R.id.tv_desc));
        assertEquals("18.00", text(sheet(), R.id.tv_sumprice));

        // + on the sheet row makes 2 bowls: 36 − 5 = 31. Freight becomes 0.0 because 31 meets the
        // 满30元免运费 shown in the header, and the packaging fee is 2.0.
        click(row(rows, 1), R.id.tv_add);
        rows = sheet().findViewById(R.id.lv_shopgouwuche);
        assertEquals("已减5元", text(row(rows, 0), R.id.tv_desc));
        assertEquals("2", text(row(rows, 1), R.id.tv_num));
        assertEquals("31.00", text(sheet(), R.id.tv_sumprice));
        assertEquals("需送货：包装费2.0元,运费0.0元", text(sheet(), R.id.tv_moreinfo));

        // 去付款 opens the delivery chooser. tv_pop_in picks delivery, which starts
        // Songhuo_shangmen_Activity with type "0" and the sheet's total.
        click(sheet(), R.id.tv_fukuan);
        click(dialog(R.id.tv_pop_in), R.id.tv_pop_in);
        Intent order = started(screen, Songhuo_shangmen_Activity.class);
        assertEquals("0", order.getStringExtra("type"));
        assertEquals("31.00", order.getStringExtra("all_price"));
        assertEquals("0.00", order.getStringExtra("yunfei"));

        // Reopens the sheet. Clear here asks for confirmation in an AlertDialog, and only its
        // positive button empties the cart. The bar then reads 0 and ￥0.00, and no further screen
        // is started.
        click(root, R.id.tv_dianpu_xiangqing_jiesuan);
        click(sheet(), R.id.tv_clear);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.settle();
        assertEquals("0", text(root, R.id.tv_dianpu_xiangqing_nub));
        assertEquals("￥0.00", text(root, R.id.tv_dianpu_xiangqing_money));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    // ---- QiangGouDetailsActivity (reached from the home banner of type 2 and the old shop page's activity rows) ----

    @Test
    public void qianggouOpensOnItsActivityWithRuleAndGoods() {
        // Activity 2 of shop 2 is a single-goods special price, so exactly one goods row shows,
        // priced ￥：4.9.
        QiangGouDetailsActivity screen = open(QiangGouDetailsActivity.class, "2", "2");
        View root = screen.getWindow().getDecorView();
        assertEquals("香蕉限时特价", text(root, R.id.tv_qianggou_xiangqing_title));
        assertEquals("特价", text(root, R.id.tv_huodong_txt));
        assertEquals("单件商品活动：抢购价", text(root, R.id.tv_rule));
        assertEquals("2026-06-01 至2030-06-30 ", text(root, R.id.tv_qianggou_xiangqing_time));
        assertTrue(text(root, R.id.tv_juli_time).startsWith("距离活动结束时间剩："));
        assertEquals("海南香蕉特价4.9元一斤", text(root, R.id.tv_qianggou_xiangqing_xiangqing));
        assertEquals("鲜果时光水果店", text(root, R.id.tv_shopname));
        assertEquals("需送货：运费3元，满20起送", text(root, R.id.tv_freight));
        RecyclerView goods = screen.findViewById(R.id.rv_right);
        assertEquals(1, goods.getAdapter().getItemCount());
        assertEquals("海南香蕉 1斤", text(row(goods, 0), R.id.tv_qianggou_xiangqing_title));
        assertEquals("￥：4.9", text(row(goods, 0), R.id.tv_qianggou_xiangqing_new));
    }

    @Test
    public void qianggouLoadsPagesUntilTotalPageAndRefreshStartsOver() throws Exception {
        // Activity 3 lists 7 goods in all. Neither scrolling past the last row nor a pull-down
        // refresh changes that count, so loading stops at the last page and a refresh replaces the
        // list instead of appending to it.
        QiangGouDetailsActivity screen = open(QiangGouDetailsActivity.class, "2", "3");
        RecyclerView goods = screen.findViewById(R.id.rv_right);
        assertEquals(7, goods.getAdapter().getItemCount());
        goods.scrollToPosition(6);
        // Scrolling 200 px past row 6 is what would trigger a load-more if another page existed;
        // the count must stay at 7.
        goods.scrollBy(0, 200);
        StandIn.settle();
        assertEquals(7, goods.getAdapter().getItemCount());

        pullDown(screen);
        StandIn.settle();
        assertEquals(7, goods.getAdapter().getItemCount());
    }

    /** The pull-down refresh, as the swipe layout reports it (its replies are left to the caller). */
    private static void pullDown(QiangGouDetailsActivity screen) throws Exception {
        // Calls the listener the layout holds in its private mListener field directly, skipping
        // the drag gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(screen.findViewById(R.id.swipeRefresh))).onRefresh();
    }

    /** After a refresh the user reaches the end just as page 1's reply asks for page 2. */
    @Test
    public void qianggouLoadMoreWhileTheNextPageLoadsKeepsItsGoods() throws Exception {
        // Checks that a load-more fired while page 2 is still pending leaves 7 goods, not a
        // duplicated page.
        QiangGouDetailsActivity screen = open(QiangGouDetailsActivity.class, "2", "3");
        RecyclerView goods = screen.findViewById(R.id.rv_right);
        pullDown(screen);
        // One task at a time, up to page 1's reply: the chain's ask for page 2 is still queued.
        for (int i = 0; i < 2000 && goods.getAdapter().getItemCount() == 0; i++) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(5);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        // Page 1 holds 6 goods.
        assertEquals(6, goods.getAdapter().getItemCount());
        // The load-more is fired through XRecyclerView's private loadingListener while page 2 is
        // pending. The final 7 is 6 + 1, meaning page 2's single goods is added exactly once.
        Field listener = XRecyclerView.class.getDeclaredField("loadingListener");
        listener.setAccessible(true);
        ((XRecyclerView.LoadingListener) listener.get(goods)).onLoadMore();
        StandIn.settle();
        assertEquals(7, goods.getAdapter().getItemCount());
    }

    @Test
    public void qianggouPlusAndMinusOnARow() {
        // At a unit price of 4.9, one item shows ￥4.90 and two show ￥9.80; one − returns the total
        // to ￥4.90.
        QiangGouDetailsActivity screen = open(QiangGouDetailsActivity.class, "2", "2");
        View root = screen.getWindow().getDecorView();
        RecyclerView goods = screen.findViewById(R.id.rv_right);
        click(row(goods, 0), R.id.iv_qianggou_xiangqing_add);
        assertEquals("1", text(row(goods, 0), R.id.tv_qianggou_xiangqing_nub));
        assertEquals("1", text(root, R.id.tv_qianggou_xiangqing_nub));
        assertEquals("￥4.90", text(root, R.id.tv_qianggou_xiangqing_money));
        click(row(goods, 0), R.id.iv_qianggou_xiangqing_add);
        assertEquals("2", text(row(goods, 0), R.id.tv_qianggou_xiangqing_nub));
        assertEquals("2", text(root, R.id.tv_qianggou_xiangqing_nub));
        assertEquals("￥9.80", text(root, R.id.tv_qianggou_xiangqing_money));
        click(row(goods, 0), R.id.iv_qianggou_xiangqing_reduce);
        assertEquals("1", text(row(goods, 0), R.id.tv_qianggou_xiangqing_nub));
        assertEquals("￥4.90", text(root, R.id.tv_qianggou_xiangqing_money));
    }

    @Test
    public void qianggouRowOpensGoodsDetailAndTheReturnReloads() {
        // The detail gets huodongtype "0" along with the goods and shop ids. A RESULT_OK reply
        // from it reloads the goods, and the list still counts 1 row afterwards.
        QiangGouDetailsActivity screen = open(QiangGouDetailsActivity.class, "2", "2");
        RecyclerView goods = screen.findViewById(R.id.rv_right);
        row(goods, 0).performClick();
        Intent detail = started(screen, Shangpin_xiangqing_Activity.class);
        assertEquals("201", detail.getStringExtra("goodsId"));
        assertEquals("2", detail.getStringExtra("shangjiaid"));
        assertEquals("0", detail.getStringExtra("huodongtype"));
        shadowOf(screen).receiveResult(detail, Activity.RESULT_OK, null);
        StandIn.settle();
        assertEquals(1, goods.getAdapter().getItemCount());
    }

    @Test
    public void qianggouDescriptionSheetOpensAndCloses() {
        QiangGouDetailsActivity screen = open(QiangGouDetailsActivity.class, "2", "2");
        // Tapping the countdown line shows TextDialog's singleton sheet with the activity
        // description, and tapping that text closes the sheet.
        click(screen.getWindow().getDecorView(), R.id.tv_juli_time);
        Dialog sheet = TextDialog.INSTANCE.getBuilder();
        assertTrue(sheet.isShowing());
        assertEquals("海南香蕉特价4.9元一斤", text(sheet.getWindow().getDecorView(), R.id.tv_text));
        click(sheet.getWindow().getDecorView(), R.id.tv_text);
        assertFalse(sheet.isShowing());
    }

    @Test
    public void qianggouOpensTheShopAndTheShopInfo() {
        QiangGouDetailsActivity screen = open(QiangGouDetailsActivity.class, "2", "2");
        View root = screen.getWindow().getDecorView();
        // tv_shangpin_list_dianpu2 opens Dianpu2Activity for shop 2. The jinru link opens the shop
        // info, passing opening hours and two counts as extras.
        click(root, R.id.tv_shangpin_list_dianpu2);
        assertEquals("2", started(screen, Dianpu2Activity.class).getStringExtra("shangjiaid"));
        click(root, R.id.tv_qianggou_xiangqing_jinru);
        Intent info = started(screen, Shangjia_xiangqing_Activity.class);
        assertEquals("2", info.getStringExtra("shangjiaId"));
        assertEquals("08:00-22:00", info.getStringExtra("time"));
        assertEquals("653", info.getStringExtra("putongNum"));
        assertEquals("120", info.getStringExtra("kehuNum"));
    }

    @Test
    public void qianggouCartPopupChecksOutAndClearsWithoutOpeningTheOrder() {
        QiangGouDetailsActivity screen = open(QiangGouDetailsActivity.class, "2", "2");
        View root = screen.getWindow().getDecorView();
        // The list is cast inline, since this screen's goods list has id rv_right.
        click(row((RecyclerView) screen.findViewById(R.id.rv_right), 0), R.id.iv_qianggou_xiangqing_add);
        click(root, R.id.tv_qianggou_xiangqing_jiesuan);
        RecyclerView rows = sheet().findViewById(R.id.lv_shopgouwuche);
        assertEquals("特价", text(row(rows, 0), R.id.textView6));
        assertEquals("海南香蕉 1斤", text(row(rows, 1), R.id.textView13));
        // This sheet shows the total unformatted as 4.9, unlike the 18.00 on HuodongActivity's
        // sheet.
        assertEquals("4.9", text(sheet(), R.id.tv_sumprice));

        click(sheet(), R.id.tv_fukuan);
        // The delivery chooser shows the shop's delivery range.
        assertEquals("配送范围：5公里", text(dialog(R.id.tv_pop_in), R.id.tv_address));
        click(dialog(R.id.tv_pop_in), R.id.tv_pop_in);
        Intent order = started(screen, Songhuo_shangmen_Activity.class);
        assertEquals("0", order.getStringExtra("type"));
        assertEquals("2", order.getStringExtra("shangjiaId"));
        assertEquals(1, ((List<?>) order.getSerializableExtra("cartsGoods")).size());

        click(root, R.id.tv_qianggou_xiangqing_jiesuan);
        // The toast record is reset first, so the zero count reflects only the clear. Unlike
        // HuodongActivity, clear here empties the cart at once: no confirmation dialog, no toast
        // and no order screen, and the bar returns to 0 and ￥0.00.
        ShadowToast.reset();
        click(sheet(), R.id.tv_clear);
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals("0", text(root, R.id.tv_qianggou_xiangqing_nub));
        assertEquals("￥0.00", text(root, R.id.tv_qianggou_xiangqing_money));
    }

    @Test
    public void qianggouCartPopupTakesGoodsWithoutAPackagingFee() throws Exception {
        // Replaces the server with one whose data has packageprice set to the empty string for
        // goods 201. The sheet must still total 4.9 with that fee blank.
        server.stop();
        server = StandIn.start(data -> StandIn.goods(data, "201").addProperty("packageprice", ""));
        QiangGouDetailsActivity screen = open(QiangGouDetailsActivity.class, "2", "2");
        click(row((RecyclerView) screen.findViewById(R.id.rv_right), 0), R.id.iv_qianggou_xiangqing_add);
        click(screen.getWindow().getDecorView(), R.id.tv_qianggou_xiangqing_jiesuan);
        assertEquals("4.9", text(sheet(), R.id.tv_sumprice));
    }

    @Test
    public void qianggouShareReportsSuccess() {
        QiangGouDetailsActivity screen = open(QiangGouDetailsActivity.class, "2", "2");
        click(screen.getWindow().getDecorView(), R.id.iv_right);
        ShareAction share = ShareAction.getLastOpened();
        assertEquals("香蕉限时特价", share.title);
        assertEquals("海南香蕉特价4.9元一斤", share.text);
        assertEquals(HOST + "/img/fruit.png", share.media.url);
        assertTrue(share.targetUrl.contains("contentid=2"));
        shareToFirstPlatform();
        assertEquals("QQ 分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qianggouBannerOpensTheImages() {
        QiangGouDetailsActivity screen = open(QiangGouDetailsActivity.class, "2", "3");
        clickFirstBannerPage(screen.findViewById(R.id.qianggou_xiangqing_image));
        Intent images = started(screen, ImagePagerActivity.class);
        assertEquals(Arrays.asList(HOST + "/img/fruit.png", HOST + "/img/banner2.png"), images.getSerializableExtra("image_urls"));
        assertEquals(0, images.getIntExtra("image_index", -1));
    }

    // ---- rules the jobs rest on ----

    @Test
    public void qianggouCategoryModeForWholeShopActivities() {
        // Activity 1 of shop 1 covers the whole shop, so the category column rv_left shows 4
        // entries and the right list shows only the first category's goods. Tapping category 1
        // swaps in 红烧牛肉盖饭, and adding one makes ￥22.00.
        QiangGouDetailsActivity screen = open(QiangGouDetailsActivity.class, "1", "1");
        View root = screen.getWindow().getDecorView();
        assertEquals("全场活动：满30减5", text(root, R.id.tv_rule));
        RecyclerView left = screen.findViewById(R.id.rv_left);
        assertEquals(View.VISIBLE, left.getVisibility());
        assertEquals(4, left.getAdapter().getItemCount());
        RecyclerView goods = screen.findViewById(R.id.rv_right);
        assertEquals(1, goods.getAdapter().getItemCount());
        assertEquals("招牌牛肉面", text(row(goods, 0), R.id.tv_qianggou_xiangqing_title));

        tap(left, row(left, 1));
        goods = screen.findViewById(R.id.rv_right);
        assertEquals("红烧牛肉盖饭", text(row(goods, 0), R.id.tv_qianggou_xiangqing_title));
        click(row(goods, 0), R.id.iv_qianggou_xiangqing_add);
        assertEquals("1", text(row(goods, 0), R.id.tv_qianggou_xiangqing_nub));
        assertEquals("￥22.00", text(root, R.id.tv_qianggou_xiangqing_money));

        // A second whole-shop activity, a 9折 (activity 6 of shop 5), lists 2 categories.
        screen = open(QiangGouDetailsActivity.class, "5", "6");
        assertEquals("全场活动：9折", text(screen.getWindow().getDecorView(), R.id.tv_rule));
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.rv_left)).getAdapter().getItemCount());
    }

    @Test
    public void qianggouLabelsAndPopupTotalsFollowEachActivityType() {
        // 满减 (满30减5 over the whole shop): below, then above the threshold
        QiangGouDetailsActivity screen = open(QiangGouDetailsActivity.class, "1", "1");
        // Checks the label, rule text and sheet totals for three kinds of activity on this screen.
        View root = screen.getWindow().getDecorView();
        assertEquals("满30减5", text(root, R.id.tv_huodong_txt));
        click(row((RecyclerView) screen.findViewById(R.id.rv_right), 0), R.id.iv_qianggou_xiangqing_add);
        click(root, R.id.tv_qianggou_xiangqing_jiesuan);
        RecyclerView rows = sheet().findViewById(R.id.lv_shopgouwuche);
        assertEquals("满30减5", text(row(rows, 0), R.id.textView6));
        assertEquals("差12.00元可减5元", text(row(rows, 0), R.id.tv_desc));
        // This sheet formats totals with one decimal: 18.0 while below 30, then 36 − 5 = 31.0 once
        // the second bowl is added.
        assertEquals("18.0", text(sheet(), R.id.tv_sumprice));
        click(row(rows, 1), R.id.tv_add);
        rows = sheet().findViewById(R.id.lv_shopgouwuche);
        assertEquals("已减5元", text(row(rows, 0), R.id.tv_desc));
        assertEquals("31.0", text(sheet(), R.id.tv_sumprice));

        // 满减 on several goods, not yet started: label and the blocked +
        screen = open(QiangGouDetailsActivity.class, "3", "4");
        // Activity 4 of shop 3 has not started yet, so + shows only a toast and adds nothing.
        root = screen.getWindow().getDecorView();
        assertEquals("满50减8", text(root, R.id.tv_huodong_txt));
        assertEquals("多品活动：满50减8", text(root, R.id.tv_rule));
        click(row((RecyclerView) screen.findViewById(R.id.rv_right), 0), R.id.iv_qianggou_xiangqing_add);
        assertEquals("活动尚未开始不能购物", ShadowToast.getTextOfLatestToast());

        // 折 (8折 on apples) and 特价 (banana at 4.9) in one shop's cart: 12.8 × 0.8 + 4.9
        screen = open(QiangGouDetailsActivity.class, "2", "3");
        // Apples at 12.8 under the 8折 activity cost 12.8 × 0.8 = 10.24.
        root = screen.getWindow().getDecorView();
        assertEquals("8折", text(root, R.id.tv_huodong_txt));
        assertEquals("多品活动：8折", text(root, R.id.tv_rule));
        RecyclerView goods = screen.findViewById(R.id.rv_right);
        // Row 0 is scrolled into place and settled so its holder is bound before the click.
        goods.scrollToPosition(0);
        StandIn.settle();
        click(row(goods, 0), R.id.iv_qianggou_xiangqing_add);
        // Activity 2 of the same shop puts the banana into the same cart. The bar shows 10.24 +
        // 4.9 = 15.14, and the sheet lists the 8折 label at row 0 with the apple at ￥10.24, then
        // the 特价 label at row 3.
        screen = open(QiangGouDetailsActivity.class, "2", "2");
        root = screen.getWindow().getDecorView();
        click(row((RecyclerView) screen.findViewById(R.id.rv_right), 0), R.id.iv_qianggou_xiangqing_add);
        assertEquals("￥15.14", text(root, R.id.tv_qianggou_xiangqing_money));
        click(root, R.id.tv_qianggou_xiangqing_jiesuan);
        rows = sheet().findViewById(R.id.lv_shopgouwuche);
        assertEquals("8折", text(row(rows, 0), R.id.textView6));
        assertEquals("￥10.24", text(row(rows, 1), R.id.textView12));
        assertEquals("特价", text(row(rows, 3), R.id.textView6));
        assertEquals("15.14", text(sheet(), R.id.tv_sumprice));
    }

    @Test
    public void huodongSheetTotalsFollowDiscountAndSpecialPrice() {
        // 8折 on apples (12.8 shown as 10.24) and the banana at its special price 4.9, in one shop's cart
        HuodongActivity screen = open(HuodongActivity.class, "2", "3");
        RecyclerView goods = huodongGoods(screen);
        assertEquals("￥10.24", text(row(goods, 0), R.id.tv_qianggou_xiangqing_new));
        click(row(goods, 0), R.id.iv_qianggou_xiangqing_add);
        screen = open(HuodongActivity.class, "2", "2");
        click(row(huodongGoods(screen), 0), R.id.iv_qianggou_xiangqing_add);
        click(screen.getWindow().getDecorView(), R.id.tv_dianpu_xiangqing_jiesuan);
        RecyclerView rows = sheet().findViewById(R.id.lv_shopgouwuche);
        assertEquals("8折", text(row(rows, 0), R.id.textView6));
        assertEquals("特价", text(row(rows, 3), R.id.textView6));
        assertEquals("15.14", text(sheet(), R.id.tv_sumprice));
    }
}
