/*
 * Drives the cart, coupon and browsing-history screens end to end under Robolectric. Each test
 * starts a backend with StandIn.start, stores uid 1 so the entries pass the login check, and opens
 * MainActivity. Robolectric only records the intents a screen starts, so follow pops the next
 * recorded intent, checks its target class and builds that activity from it. StandIn.settle is
 * called after every action that sends a request. The carts, coupons and history fields hold the
 * screen a test is working on so the helpers can reach it; JUnit creates a new instance for each
 * test, so these fields start out null.
 */
package com.galtevia.qiaoqixinyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.galtevia.qiaoqixinyuan.app.Dianpu3Activity;
import com.galtevia.qiaoqixinyuan.app.activity.Acitivity_zp_shopgouwuche;
import com.galtevia.qiaoqixinyuan.app.activity.CouponCodeActivity;
import com.galtevia.qiaoqixinyuan.app.activity.GouwucheActivity;
import com.galtevia.qiaoqixinyuan.app.activity.LoginActivity;
import com.galtevia.qiaoqixinyuan.app.activity.MainActivity;
import com.galtevia.qiaoqixinyuan.app.activity.MyCouponActivity;
import com.galtevia.qiaoqixinyuan.app.activity.Shangpin_xiangqing_Activity;
import com.galtevia.qiaoqixinyuan.app.activity.Songhuo_shangmen_Activity;
import com.galtevia.qiaoqixinyuan.app.activity.ViewlogActivity;
import com.galtevia.qiaoqixinyuan.app.util.SharedPreferencesUtil;
import com.xfb.user.custom.view.pulltofresh.library.PullToRefreshListView;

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

import java.io.IOException;

import backend.BackendServer;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** J52-J61, J63: carts, my coupons and browsing history, reached from the main screen's entries. */
@RunWith(RobolectricTestRunner.class)
public class AccountPagesTest {
    /**
     * Reassigned when a test restarts the backend, so tearDown always stops the server that is
     * currently running.
     */
    private BackendServer server;
    /**
     * The activities read the preferences that are written through this application context.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;

    @Before
    public void setUp() {
        // Started before MainActivity so the requests it sends while starting up get answers.
        server = StandIn.start();
        // Matches the uid that addToCart posts, so carts filled there belong to the signed-in
        // user.
        SharedPreferencesUtil.putSharePre(app, "uid", "1");
        // setup runs create, start and resume and makes the activity visible, so its views can be
        // clicked.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.settle();
    }

    @After
    public void tearDown() {
        // Stops either the backend started in setUp or the replacement that
        // shopCartPayWaitsForThePayWayReply starts.
        server.stop();
    }

    /** One unit into user 1's cart, as the goods row's + sends it. */
    private void addToCart(String shopid, String goodsid) throws IOException {
        // Ids are pasted into the JSON without escaping, so they must be plain digits. Each call
        // adds one unit, so calling it twice for one goods gives a quantity of 2.
        String json = "{\"cmd\":\"addCartGoods\",\"uid\":\"1\",\"shangjiaId\":\"" + shopid + "\",\"goodsprice\":\"0\",\"goodsid\":\""
                + goodsid + "\",\"token\":\"\"}";
        // Posted as the form field json to the same address the app uses; execute is synchronous,
        // and close releases the response.
        new OkHttpClient().newCall(new Request.Builder().url(app.getString(R.string.url))
                .post(new FormBody.Builder().add("json", json).build()).build()).execute().close();
    }

    /** Starts the screen that from just opened, as Android would, and lets its requests answer. */
    private <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from Robolectric's queue, so consecutive calls
        // see consecutive launches; if the click started nothing it returns null and this line
        // fails.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // The recorded intent is passed on so the new screen receives its extras, such as shopid.
        ActivityController<T> controller = Robolectric.buildActivity(type, next).setup();
        StandIn.settle();
        return controller;
    }

    private <T extends Activity> T entry(int id, Class<T> type) {
        // Clicks an entry on the main screen; with uid set, this opens the page rather than the
        // login screen.
        main.findViewById(id).performClick();
        return follow(main, type).get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static View row(RecyclerView list, int position) {
        // Only rows that are laid out have a holder; an off-screen position gives null and this
        // line throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Presses the positive button of the latest dialog, then waits for the request that the press
     * sends.
     */
    private static void confirm() {
        ((Dialog) ShadowDialog.getLatestDialog()).findViewById(android.R.id.button1).performClick();
        StandIn.settle();
    }

    @Test
    public void entriesAskForLoginFirst() {
        // Clearing uid after MainActivity has started still takes effect, because the entries
        // check it when they are tapped.
        SharedPreferencesUtil.putSharePre(app, "uid", "");
        for (int id : new int[]{R.id.tv_gouwuche, R.id.tv_mycoupon, R.id.tv_viewlog}) {
            main.findViewById(id).performClick();
            // Each click's intent is popped here, so the next pass through the loop checks its own
            // launch.
            assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    // ---- carts ----

    @Test
    public void cartsListOneRowPerShopOpensItsCartAndClearsIt() throws Exception {
        // Two goods from shop 1 and one from shop 2 must give one row per shop, not one row per
        // goods.
        addToCart("1", "101");
        addToCart("1", "102");
        addToCart("2", "202");
        GouwucheActivity carts = entry(R.id.tv_gouwuche, GouwucheActivity.class);
        RecyclerView list = carts.findViewById(R.id.rv_gouwuche);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("老街牛肉面馆", text(row(list, 0), R.id.tv_shopname));
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.iv3).getVisibility());
        assertEquals("鲜果时光水果店", text(row(list, 1), R.id.tv_shopname));

        // iv_gotomore passes the row's shop id on to that shop's cart.
        row(list, 1).findViewById(R.id.iv_gotomore).performClick();
        assertEquals("2", follow(carts, Acitivity_zp_shopgouwuche.class).get().getIntent().getStringExtra("shopid"));

        // iv_clear removes the shop's goods with no confirmation dialog; after the reply, only
        // shop 2's row remains.
        row(list, 0).findViewById(R.id.iv_clear).performClick();
        StandIn.settle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("鲜果时光水果店", text(row(list, 0), R.id.tv_shopname));
    }

    /**
     * Kept across shopCart calls so a test can open several shop carts from the same carts screen
     * and resume that screen later.
     */
    private ActivityController<GouwucheActivity> carts;

    /** The shop cart as the carts list opens it (the shop's row tapped). */
    private Acitivity_zp_shopgouwuche shopCart(int position) {
        // The carts screen is opened only once per test; later calls reuse it.
        if (carts == null) {
            main.findViewById(R.id.tv_gouwuche).performClick();
            carts = follow(main, GouwucheActivity.class);
        }
        // Tapping the row itself, not iv_gotomore, also opens the shop's cart.
        row((RecyclerView) carts.get().findViewById(R.id.rv_gouwuche), position).performClick();
        return follow(carts.get(), Acitivity_zp_shopgouwuche.class).get();
    }

    private Acitivity_zp_shopgouwuche shopCart() {
        return shopCart(0);
    }

    @Test
    public void shopCartShowsItsGroupsTotalAndFreight() throws Exception {
        // Adding goods 101 twice gives one goods row with a quantity of 2.
        addToCart("1", "101");
        addToCart("1", "101");
        Acitivity_zp_shopgouwuche cart = shopCart();
        assertEquals("老街牛肉面馆", text(cart, R.id.tv_title_zp_shopgouwuche));
        RecyclerView list = cart.findViewById(R.id.lv_shopgouwuche);
        // The three rows are the group's rule header, one goods row, and a row showing the group's
        // total.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("满30减5", text(row(list, 0), R.id.textView6));
        assertEquals("已减5元", text(row(list, 0), R.id.tv_desc));
        assertEquals("招牌牛肉面", text(row(list, 1), R.id.textView13));
        assertEquals("2", text(row(list, 1), R.id.tv_num));
        assertEquals("31.00", text(row(list, 2), R.id.textView10));
        // Two units at 18.00 make 36.00, and the group's 5 off brings this to 31.00; a third unit
        // in the next test gives 54.00 less 5, which is 49.00.
        assertEquals("31.00", text(cart, R.id.tv_sumprice));
        assertEquals("需送货：包装费2.0元,运费0.0元", text(cart, R.id.tv_moreinfo));
        // The count badge counts units, not goods rows.
        assertEquals("2", text(cart, R.id.tv_dianpu_xiangqing_nub2));
    }

    @Test
    public void shopCartChangesQuantitySelectsClearsAndChecksOut() throws Exception {
        addToCart("1", "101");
        addToCart("1", "101");
        Acitivity_zp_shopgouwuche cart = shopCart();
        RecyclerView list = cart.findViewById(R.id.lv_shopgouwuche);
        // tv_add goes through the backend, so the row and the total update only after settling.
        row(list, 1).findViewById(R.id.tv_add).performClick();
        StandIn.settle();
        assertEquals("3", text(row(list, 1), R.id.tv_num));
        // Three units at 18.00 are 54.00; less the 5 off, that is 49.00.
        assertEquals("49.00", text(cart, R.id.tv_sumprice));
        row(list, 1).findViewById(R.id.tv_substract).performClick();
        StandIn.settle();
        assertEquals("2", text(row(list, 1), R.id.tv_num));

        // Selection is handled locally: unticking the only goods row drops the total to 0.00
        // without any request.
        row(list, 1).findViewById(R.id.iv_radio).performClick();
        assertEquals("0.00", text(cart, R.id.tv_sumprice));
        // Select all ticks the row again and restores the total of 31.00.
        cart.findViewById(R.id.iv_selectall).performClick();
        assertEquals("31.00", text(cart, R.id.tv_sumprice));

        // tv_fukuan opens a dialog of choices; tv_pop_in in that dialog launches the order screen
        // with type 0 and the cart's totals as string extras.
        cart.findViewById(R.id.tv_fukuan).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_pop_in).performClick();
        Intent order = shadowOf(cart).getNextStartedActivity();
        assertEquals(Songhuo_shangmen_Activity.class.getName(), order.getComponent().getClassName());
        assertEquals("0", order.getStringExtra("type"));
        assertEquals("31.00", order.getStringExtra("all_price"));
        assertEquals("0.00", order.getStringExtra("yunfei"));
        assertEquals("2.00", order.getStringExtra("all_packprice"));

        cart.findViewById(R.id.tv_clear).performClick();
        assertEquals("是否清空", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
        confirm();
        // Pausing and resuming the carts controller makes the carts screen reload, as coming back
        // to it would, so the emptied shop disappears.
        carts.pause().resume();
        StandIn.settle();
        assertEquals(0, ((RecyclerView) carts.get().findViewById(R.id.rv_gouwuche)).getAdapter().getItemCount());
    }

    @Test
    public void shopCartAppliesEachGroupsRuleTheMinimumOrderAndTheStock() throws Exception {
        // Shop 2 gets goods 201 and 202; shop 4 gets two units of goods 403.
        addToCart("2", "201");
        addToCart("2", "202");
        addToCart("4", "403");
        addToCart("4", "403");
        // Here row 0 of the carts list is shop 2 and row 1 is shop 4.
        Acitivity_zp_shopgouwuche cart = shopCart(0);
        RecyclerView list = cart.findViewById(R.id.lv_shopgouwuche);
        // Two groups, each with its own rule header at rows 0 and 3, give six rows.
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("特价", text(row(list, 0), R.id.textView6));
        assertEquals("8折", text(row(list, 3), R.id.textView6));
        assertEquals("￥10.24", text(row(list, 4), R.id.textView12));
        assertEquals("15.14", text(cart, R.id.tv_sumprice));
        // For this cart the freight is 3.0 and the packing fee is 0.0.
        assertEquals("需送货：包装费0.0元,运费3.0元", text(cart, R.id.tv_moreinfo));
        cart.findViewById(R.id.tv_fukuan).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_pop_in).performClick();
        // Paying below the shop's minimum order is refused with a toast.
        assertEquals("没达到起送标准", ShadowToast.getTextOfLatestToast());

        // Reuses the kept carts screen to open shop 4's cart.
        cart = shopCart(1);
        list = cart.findViewById(R.id.lv_shopgouwuche);
        // A third unit of 403 exceeds its stock, so it is refused with a toast.
        row(list, 1).findViewById(R.id.tv_add).performClick();
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shopCartPayWaitsForThePayWayReply() throws Exception {
        addToCart("1", "101");
        main.findViewById(R.id.tv_gouwuche).performClick();
        carts = follow(main, GouwucheActivity.class);
        // The cart is built by hand from the recorded intent so the backend can be stopped before
        // the cart starts.
        row((RecyclerView) carts.get().findViewById(R.id.rv_gouwuche), 0).performClick();
        Intent next = shadowOf(carts.get()).getNextStartedActivity();
        // With no backend, the cart's requests get no answer, and that includes the pay-way
        // request.
        server.stop();
        Acitivity_zp_shopgouwuche cart = Robolectric.buildActivity(Acitivity_zp_shopgouwuche.class, next).setup().get();
        StandIn.settle();
        cart.findViewById(R.id.tv_fukuan).performClick();
        // A dialog is shown, but it is not the one holding tv_pop_in, because that dialog needs
        // the pay-way reply.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_pop_in));
        // Restarted so tearDown has a running server to stop.
        server = StandIn.start();
    }

    @Test
    public void shopCartTitleOpensTheShop() throws Exception {
        addToCart("1", "101");
        Acitivity_zp_shopgouwuche cart = shopCart();
        // The cart's title links to its shop and passes the same shop id as shangjiaid.
        cart.findViewById(R.id.tv_title_zp_shopgouwuche).performClick();
        Intent shop = shadowOf(cart).getNextStartedActivity();
        assertEquals(Dianpu3Activity.class.getName(), shop.getComponent().getClassName());
        assertEquals("1", shop.getStringExtra("shangjiaid"));
    }

    // ---- my coupons ----

    private MyCouponActivity coupons;

    /**
     * PullToRefreshListView wraps a ListView, and the rows and adapter live on that inner list.
     */
    private ListView couponList() {
        return ((PullToRefreshListView) coupons.findViewById(R.id.lv_coupondetail)).getRefreshableView();
    }

    /** Coupon rows shown, less the pull header. */
    private int couponCount() {
        // Position 0 is the pull header, so 2 coupons give an adapter count of 3.
        return couponList().getAdapter().getCount() - 1;
    }

    /** Row i's view; the list's position 0 is the pull header. */
    private View couponRow(int i) {
        // getChildAt counts only visible children, so the first visible position is subtracted;
        // when that position is 0, coupon 0 is child 1.
        return couponList().getChildAt(i + 1 - couponList().getFirstVisiblePosition());
    }

    private void tab(int id) {
        // The state tabs reload their data from the backend, which is why the test settles after
        // each tap.
        coupons.findViewById(id).performClick();
        StandIn.settle();
    }

    @Test
    public void couponsListedByStatePageByPage() {
        coupons = entry(R.id.tv_mycoupon, MyCouponActivity.class);
        // The first tab lists coupons not yet used; tv_state1 lists used ones and tv_state2 lists
        // expired ones.
        assertEquals(2, couponCount());
        assertEquals("甜心烘焙坊", text(couponRow(0), R.id.tv_shopname));
        assertEquals("有效期:2029-09-25至2029-10-07", text(couponRow(0), R.id.tv_valid));
        assertEquals("满40元减6元", text(couponRow(1), R.id.tv_reqcount));
        assertEquals("去使用", text(couponRow(1), R.id.tv_modify));
        tab(R.id.tv_state1);
        assertEquals(1, couponCount());
        assertEquals("已使用", text(couponRow(0), R.id.tv_modify));
        assertEquals("有效期:2026-11-05-2026-11-20", text(couponRow(0), R.id.tv_valid));
        tab(R.id.tv_state2);
        assertEquals(1, couponCount());
        assertEquals("已过期", text(couponRow(0), R.id.tv_modify));

        ((PullToRefreshListView) coupons.findViewById(R.id.lv_coupondetail)).pullUpToRefresh();
        // Pulling up asks for the next page; with no page left, a toast says so and the list keeps
        // its one row.
        StandIn.settle();
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
        assertEquals(1, couponCount());
    }

    private void longPress(int i) {
        // Calls the long-click listener directly, with the adapter position i + 1 to allow for the
        // header and an id of 0.
        couponList().getOnItemLongClickListener().onItemLongClick(couponList(), couponRow(i), i + 1, 0);
    }

    @Test
    public void longPressDeletesUsedOrExpiredCouponsOnly() {
        coupons = entry(R.id.tv_mycoupon, MyCouponActivity.class);
        // A coupon that can still be used offers no delete dialog.
        longPress(1);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        tab(R.id.tv_state2);
        // Expired and used coupons ask for confirmation and then disappear from their tab.
        longPress(0);
        assertEquals("确定删除吗?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        confirm();
        assertEquals(0, couponCount());
        tab(R.id.tv_state1);
        longPress(0);
        confirm();
        assertEquals(0, couponCount());
    }

    @Test
    public void useShowsTheCodeOrSaysWhyNot() {
        coupons = entry(R.id.tv_mycoupon, MyCouponActivity.class);
        // Row 0 is not yet valid and only shows a toast; row 1 can be used and opens its code
        // screen with the code and the shop name.
        couponRow(0).findViewById(R.id.tv_modify).performClick();
        assertEquals("未到使用日期", ShadowToast.getTextOfLatestToast());
        couponRow(1).findViewById(R.id.tv_modify).performClick();
        Intent code = shadowOf(coupons).getNextStartedActivity();
        assertEquals(CouponCodeActivity.class.getName(), code.getComponent().getClassName());
        assertEquals("QX20261120001", code.getStringExtra("code"));
        assertEquals("老街牛肉面馆", code.getStringExtra("shopname"));
        tab(R.id.tv_state2);
        couponRow(0).findViewById(R.id.tv_modify).performClick();
        assertEquals("优惠券已过期", ShadowToast.getTextOfLatestToast());
        tab(R.id.tv_state1);
        // Earlier launches are cleared so that the null check proves the used coupon started
        // nothing.
        shadowOf(coupons).clearNextStartedActivities();
        couponRow(0).findViewById(R.id.tv_modify).performClick();
        assertNull(shadowOf(coupons).getNextStartedActivity());
        assertEquals("优惠券已过期", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void couponShopLinkOpensTheShop() {
        coupons = entry(R.id.tv_mycoupon, MyCouponActivity.class);
        // tv_gotoshop opens the coupon's shop, passing its id as shangjiaid.
        couponRow(1).findViewById(R.id.tv_gotoshop).performClick();
        Intent shop = shadowOf(coupons).getNextStartedActivity();
        assertEquals(Dianpu3Activity.class.getName(), shop.getComponent().getClassName());
        assertEquals("1", shop.getStringExtra("shangjiaid"));
    }

    // ---- browsing history ----

    private ViewlogActivity history;

    private RecyclerView historyList() {
        return history.findViewById(R.id.rv_list);
    }

    private void historyTap(int id) {
        // Any tap may send a request, so the backend gets a chance to answer before the next
        // check.
        history.findViewById(id).performClick();
        StandIn.settle();
    }

    @Test
    public void historyListsShopsAndGoods() {
        history = entry(R.id.tv_viewlog, ViewlogActivity.class);
        // The history opens on the shops tab with three shops; pl_shangpin switches to the eight
        // goods, and pl_shangjia switches back.
        assertEquals(3, historyList().getAdapter().getItemCount());
        assertEquals("鲜果时光水果店", text(row(historyList(), 0), R.id.tv_shangpin_list_dianpu));
        assertEquals("老街牛肉面馆", text(row(historyList(), 1), R.id.tv_shangpin_list_dianpu));
        historyTap(R.id.pl_shangpin);
        assertEquals(8, historyList().getAdapter().getItemCount());
        assertEquals("海南香蕉 1斤", text(row(historyList(), 0), R.id.tv_qianggou_xiangqing_title));
        assertEquals("￥4.9", text(row(historyList(), 0), R.id.tv_qianggou_xiangqing_new));
        assertEquals("招牌牛肉面", text(row(historyList(), 1), R.id.tv_qianggou_xiangqing_title));
        historyTap(R.id.pl_shangjia);
        assertEquals(3, historyList().getAdapter().getItemCount());
        assertEquals("鲜果时光水果店", text(row(historyList(), 0), R.id.tv_shangpin_list_dianpu));
    }

    @Test
    public void historyEditSelectAndDelete() {
        history = entry(R.id.tv_viewlog, ViewlogActivity.class);
        // tv_right_1 toggles edit mode: its label changes and the bar holding tv_delete appears.
        historyTap(R.id.tv_right_1);
        assertEquals("完成", text(history, R.id.tv_right_1));
        assertEquals(View.VISIBLE, ((View) history.findViewById(R.id.tv_delete).getParent()).getVisibility());
        ((CheckBox) row(historyList(), 0).findViewById(R.id.rb_select)).performClick();
        // Deleting the one ticked shop leaves the other two.
        historyTap(R.id.tv_delete);
        assertEquals(2, historyList().getAdapter().getItemCount());
        assertEquals("老街牛肉面馆", text(row(historyList(), 0), R.id.tv_shangpin_list_dianpu));

        historyTap(R.id.pl_shangpin);
        // Select all toggles: the first tap ticks every row, the second unticks them all, and the
        // third ticks them again before delete empties the tab.
        historyTap(R.id.tv_selectall);
        historyTap(R.id.tv_selectall);
        assertEquals(false, ((CheckBox) row(historyList(), 1).findViewById(R.id.rb_select)).isChecked());
        historyTap(R.id.tv_selectall);
        historyTap(R.id.tv_delete);
        assertEquals(0, historyList().getAdapter().getItemCount());
    }

    @Test
    public void historyItemsOpenTheShopOrTheGoods() {
        history = entry(R.id.tv_viewlog, ViewlogActivity.class);
        // A shop row opens the shop and a goods row opens the goods details, each with the ids it
        // needs.
        row(historyList(), 0).performClick();
        Intent shop = shadowOf(history).getNextStartedActivity();
        assertEquals(Dianpu3Activity.class.getName(), shop.getComponent().getClassName());
        assertEquals("2", shop.getStringExtra("shangjiaid"));
        historyTap(R.id.pl_shangpin);
        row(historyList(), 1).performClick();
        Intent goods = shadowOf(history).getNextStartedActivity();
        assertEquals(Shangpin_xiangqing_Activity.class.getName(), goods.getComponent().getClassName());
        assertEquals("101", goods.getStringExtra("goodsId"));
        assertEquals("1", goods.getStringExtra("shangjiaid"));
    }

    /** Adapter_shangpin2 once set a recycled row's checkbox under the listener of the row it showed before. */
    @Test
    public void scrollingTheGoodsHistoryKeepsTheSelection() {
        history = entry(R.id.tv_viewlog, ViewlogActivity.class);
        historyTap(R.id.pl_shangpin);
        // Turns on edit mode on the goods tab; the first goods row is ticked next.
        historyTap(R.id.tv_right_1);
        ((CheckBox) row(historyList(), 0).findViewById(R.id.rb_select)).performClick();
        for (int dy : new int[]{200, -200}) {
            // Scrolls the list down and back to the top so that row views are recycled and rebound
            // along the way.
            for (int i = 0; i < 12; i++) {
                historyList().scrollBy(0, dy);
            }
        }
        assertEquals(true, ((CheckBox) row(historyList(), 0).findViewById(R.id.rb_select)).isChecked());
        historyTap(R.id.tv_delete);
        // Only the one ticked goods is deleted, leaving seven, and the next goods moves up to row
        // 0.
        assertEquals(7, historyList().getAdapter().getItemCount());
        assertEquals("招牌牛肉面", text(row(historyList(), 0), R.id.tv_qianggou_xiangqing_title));
    }
}
