/*
 * Drives Dianpu3Activity under Robolectric against a BackendServer that StandIn starts for every
 * test, and checks what the screen, its dialogs and the activities it starts show. Each test calls
 * open to build the activity, then taps views through helpers that call StandIn.settle after each
 * click, so replies have landed before the next assertion. RecyclerView rows are read only after
 * row lays the list out on a 480 by 2000 frame, and dialogs are found by searching the shown ones
 * for a view id. Tests share the server and shop fields, so open must come before any helper that
 * reads shop.
 */
package com.galtevia.qiaoqixinyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galtevia.qiaoqixinyuan.app.Dianpu3Activity;
import com.galtevia.qiaoqixinyuan.app.activity.HuodongActivity;
import com.galtevia.qiaoqixinyuan.app.activity.Search_Activity;
import com.galtevia.qiaoqixinyuan.app.activity.Shangjia_xiangqing_Activity;
import com.galtevia.qiaoqixinyuan.app.activity.Shangpin_xiangqing_Activity;
import com.galtevia.qiaoqixinyuan.app.activity.Songhuo_shangmen_Activity;
import com.galtevia.qiaoqixinyuan.app.adapter.Adapter_huodong;
import com.galtevia.qiaoqixinyuan.app.bean.ShopgouwucheBean;
import com.galtevia.qiaoqixinyuan.app.util.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** J16-J32: the shop page, its goods, coupons, cart sheet and checkout, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    /**
     * Replaced in deliveryCheckoutOfAShopWithoutAFreightId, so tearDown stops whichever server is
     * current.
     */
    private BackendServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by open; a second open in the same test points it at the new activity, and every helper
     * then reads that one.
     */
    private Dianpu3Activity shop;

    @Before
    public void setUp() {
        // Started before any activity is built, so the activity's first requests find it
        // listening.
        server = StandIn.start();
        // Stored through SharedPreferencesUtil before open builds any activity, so the value is
        // already present when Dianpu3Activity starts.
        SharedPreferencesUtil.putSharePre(app, "uid", "1");
    }

    @After
    public void tearDown() {
        // Stops the server setUp started or the one a test swapped in.
        server.stop();
    }

    /** Opens a shop the way the home list does. */
    private void open(String id) {
        // The name and icon extras are empty, so the header text the tests check comes from the
        // server's reply, not from the intent.
        Intent intent = new Intent(app, Dianpu3Activity.class).putExtra("shangjiaid", id)
                .putExtra("shangjianame", "").putExtra("shangjiaicon", "");
        // setup runs create, start and resume; the requests the activity sends then complete in
        // settle.
        shop = Robolectric.buildActivity(Dianpu3Activity.class, intent).setup().get();
        StandIn.settle();
    }

    /**
     * The decor view, used for views outside the header and lists, such as the cart summary and
     * overlays.
     */
    private View screen() {
        return shop.getWindow().getDecorView();
    }

    /**
     * A wrong id fails at once: ClassCastException if the view is not a TextView,
     * NullPointerException if root lacks it.
     */
    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Measures and lays out at exactly 480 by 2000 pixels, whatever size the view had before.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 2000);
    }

    /** Row pos of a RecyclerView, laid out on a tall frame so that every row is bound. */
    private static View row(RecyclerView list, int pos) {
        // Re-laid out on every call, so rows rebound after a tap or reply are current; a row
        // beyond the 2000-pixel height has no view holder and itemView throws
        // NullPointerException.
        layout(list);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    /**
     * On the goods tab lv_right holds the goods; row 0 also carries its category label in
     * tv_fenlei.
     */
    private View goods(int pos) {
        return row((RecyclerView) shop.findViewById(R.id.lv_right), pos);
    }

    /**
     * Clicks then settles, so any request the click sends and the UI change from its reply are
     * done before the caller asserts.
     */
    private void tap(View root, int id) {
        root.findViewById(id).performClick();
        StandIn.settle();
    }

    /** Waits for a request that StandIn does not see (the coupon claim goes through AsyncHttpClient). */
    private void settleUntilToast(int count) {
        // At most 200 settles, stopping once the toast count reaches count; callers pass the count
        // taken before the click plus one per reply awaited.
        for (int i = 0; i < 200 && ShadowToast.shownToastCount() < count; i++) {
            StandIn.settle();
        }
    }

    /**
     * Opens the cart sheet from the car icon and returns the dialog holding lv_shopgouwuche, or
     * null if none is showing.
     */
    private Dialog sheet() {
        tap(screen(), R.id.iv_dianpu_xiangqing_car);
        return showing(R.id.lv_shopgouwuche);
    }

    /** The showing dialog whose window holds a view with this id. */
    private static Dialog showing(int id) {
        // Walked from the newest, since ShadowDialog keeps every dialog shown in the test, closed
        // ones included; the isShowing check skips those.
        List<Dialog> shown = new ArrayList<>(ShadowDialog.getShownDialogs());
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && d.getWindow().getDecorView().findViewById(id) != null) {
                return d;
            }
        }
        return null;
    }

    private static View sheetRow(Dialog sheet, int pos) {
        return row((RecyclerView) sheet.findViewById(R.id.lv_shopgouwuche), pos);
    }

    private static int sheetRows(Dialog sheet) {
        // Counts adapter items, not bound views, so it needs no layout pass and gives 0 for an
        // emptied cart.
        return ((RecyclerView) sheet.findViewById(R.id.lv_shopgouwuche)).getAdapter().getItemCount();
    }

    private Intent started() {
        // Pops the next started intent from the shadow's queue, so each call consumes one; null
        // when nothing was started.
        return shadowOf(shop).getNextStartedActivity();
    }

    /**
     * extras holds key and value pairs; an odd count throws ArrayIndexOutOfBoundsException, and a
     * null from started fails with NullPointerException rather than an assertion.
     */
    private void assertOpened(Class<? extends Activity> type, String... extras) {
        Intent intent = started();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        for (int i = 0; i < extras.length; i += 2) {
            // The key is the failure message, so a mismatch names the extra that differed.
            assertEquals(extras[i], extras[i + 1], intent.getStringExtra(extras[i]));
        }
    }

    private void add(int pos, int times) {
        // Each tap settles before the next, so the server has answered one add before the next is
        // sent.
        for (int i = 0; i < times; i++) {
            tap(goods(pos), R.id.iv_qianggou_xiangqing_add);
        }
    }

    private View header() {
        // The shop header is the first child of lv_dianpu, so this relies on the list being laid
        // out and at its top.
        return ((ListView) shop.findViewById(R.id.lv_dianpu)).getChildAt(0);
    }

    // ---- the jobs ----

    @Test
    public void opensTheShopWithHeaderGoodsAndCartSummary() {
        open("1");
        View head = header();
        assertEquals("老街牛肉面馆", text(head, R.id.dianpu_xiangqing_title));
        assertEquals("城关镇老街18号", text(head, R.id.tv_address));
        assertEquals("到店消费", text(head, R.id.tv_shuoming1));
        assertEquals("线上付款", text(head, R.id.tv_shuoming4));
        assertEquals("领6.0元券", text(head, R.id.tv_coupon1));
        assertEquals("领10.0元券", text(head, R.id.tv_coupon2));
        // tv_freight sits outside the header, so it is read from the whole screen.
        assertEquals("需送货：运费5元，满30元免运费", text(screen(), R.id.tv_freight));

        // lv_left holds four category rows; the first goods row also shows its category.
        assertEquals(4, ((RecyclerView) shop.findViewById(R.id.lv_left)).getAdapter().getItemCount());
        View first = goods(0);
        assertEquals("招牌面食", text(first, R.id.tv_fenlei));
        assertEquals("招牌牛肉面", text(first, R.id.tv_qianggou_xiangqing_title));
        assertEquals("￥18", text(first, R.id.tv_qianggou_xiangqing_new));
        assertEquals("满30减5", text(first, R.id.tv_huodong));
        assertEquals("[套餐]双人牛肉面套餐", text(goods(3), R.id.tv_qianggou_xiangqing_title));
        // With nothing added the summary reads zero items and ￥0.00.
        assertEquals("0", text(screen(), R.id.tv_dianpu_xiangqing_nub));
        assertEquals("￥0.00", text(screen(), R.id.tv_dianpu_xiangqing_money));
    }

    @Test
    public void phoneDialogCopiesAndDials() {
        open("1");
        tap(header(), R.id.iv_phone);
        // The phone dialog is a framework AlertDialog, so ShadowAlertDialog can read its message.
        AlertDialog phone = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("0595-22881234", shadowOf(phone).getMessage().toString());
        // The negative button copies the number and toasts; the second opening below uses the
        // positive button to dial.
        phone.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        StandIn.settle();
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("0595-22881234", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制号码成功", ShadowToast.getTextOfLatestToast());

        tap(header(), R.id.iv_phone);
        // A new dialog is shown for the second tap, so the latest one is fetched again.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.settle();
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0595-22881234", dial.getData().toString());
    }

    @Test
    public void noticeShowsInAnOverlayThatATapHides() {
        open("1");
        // tv_desc shows the notice in rl_popup, an overlay inside the activity rather than a
        // dialog, so its visibility is checked directly.
        tap(header(), R.id.tv_desc);
        assertEquals(View.VISIBLE, shop.findViewById(R.id.rl_popup).getVisibility());
        assertEquals("本店牛肉每日现炖，全场满30减5，欢迎品尝！", text(screen(), R.id.tv_popup));
        tap(screen(), R.id.rl_popup);
        assertEquals(View.GONE, shop.findViewById(R.id.rl_popup).getVisibility());
    }

    @Test
    public void headerOpensShopDetails() {
        open("1");
        // The header row is clicked as a whole; the opening times and both counts in the extras
        // come from the shop's reply.
        header().performClick();
        assertOpened(Shangjia_xiangqing_Activity.class, "shangjiaId", "1", "time", "07:00-21:30",
                "putongNum", "1268", "kehuNum", "342", "name", "老街牛肉面馆");
    }

    @Test
    public void claimedCouponIsRefusedPastItsLimit() {
        open("1");
        // tv_coupon1 opens the coupon list in rl_popup2, another in-activity overlay.
        tap(header(), R.id.tv_coupon1);
        assertEquals(View.VISIBLE, shop.findViewById(R.id.rl_popup2).getVisibility());
        RecyclerView coupons = shop.findViewById(R.id.rl_coupon);
        View second = row(coupons, 1);
        assertEquals("满60元减10元", text(second, R.id.tv_reqcount));
        assertEquals("每日限领20张", text(second, R.id.tv_perday));
        assertEquals("领取", text(second, R.id.tv_modify));
        // Tapping ll_left on the first coupon shows its conditions in an AlertDialog instead of
        // claiming it.
        tap(row(coupons, 0), R.id.ll_left);
        assertEquals("满40元可用，不与其他优惠同享", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // The claim goes through AsyncHttpClient, which settle does not track, so the toast count
        // is taken first and settleUntilToast waits for the reply's toast.
        int toasts = ShadowToast.shownToastCount();
        second.findViewById(R.id.tv_modify).performClick();
        settleUntilToast(toasts + 1);
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        // The row is fetched again in case the list was rebound; a second claim of the same coupon
        // hits the one-per-person limit.
        row(coupons, 1).findViewById(R.id.tv_modify).performClick();
        settleUntilToast(toasts + 2);
        assertEquals("每人限领1张，您已领过了", ShadowToast.getTextOfLatestToast());

        // the shop's only live coupon (at most 1) is already claimed: 已领完, and a tap sends nothing
        open("3");
        // rl_coupon is already filled after open, without tapping a coupon label.
        View only = row((RecyclerView) shop.findViewById(R.id.rl_coupon), 0);
        assertEquals("已领完", text(only, R.id.tv_modify));
        toasts = ShadowToast.shownToastCount();
        only.findViewById(R.id.tv_modify).performClick();
        // Four settles give any request time to answer; an unchanged toast count shows no reply
        // arrived.
        for (int i = 0; i < 4; i++) {
            StandIn.settle();
        }
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void tabsSwitchBetweenGoodsAndActivities() {
        // Selecting tab 1 swaps lv_right's adapter for Adapter_huodong instead of showing a second
        // list, and hides the category list.
        open("2");
        ((TabLayout) shop.findViewById(R.id.tabs)).getTabAt(1).select();
        StandIn.settle();
        RecyclerView right = shop.findViewById(R.id.lv_right);
        assertTrue(right.getAdapter() instanceof Adapter_huodong);
        assertEquals(2, right.getAdapter().getItemCount());
        assertEquals(View.GONE, shop.findViewById(R.id.lv_left).getVisibility());

        ((TabLayout) shop.findViewById(R.id.tabs)).getTabAt(0).select();
        StandIn.settle();
        // Back on tab 0, lv_right holds shop 2's nine goods-tab rows again.
        assertEquals(9, ((RecyclerView) shop.findViewById(R.id.lv_right)).getAdapter().getItemCount());
    }

    @Test
    public void categoryTapScrollsToItsGoods() {
        open("1");
        RecyclerView left = shop.findViewById(R.id.lv_left);
        // Clicking the second category asks lv_right to scroll.
        row(left, 1).performClick();
        RecyclerView right = shop.findViewById(R.id.lv_right);
        // Laid out at its own current size, not the 480 by 2000 of row, so the pending scroll runs
        // and the first visible position reflects it.
        right.measure(View.MeasureSpec.makeMeasureSpec(right.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(right.getHeight(), View.MeasureSpec.EXACTLY));
        right.layout(right.getLeft(), right.getTop(), right.getRight(), right.getBottom());
        assertEquals(1, ((android.support.v7.widget.LinearLayoutManager) right.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void plusTwiceAndMinusOnceLeavesOneInTheSheet() {
        open("1");
        // Two adds and one reduce; the row count, the summary and the sheet all end at one.
        add(0, 2);
        assertEquals("添加购物车成功", ShadowToast.getTextOfLatestToast());
        assertEquals("2", text(goods(0), R.id.tv_qianggou_xiangqing_nub));
        tap(goods(0), R.id.iv_qianggou_xiangqing_reduce);
        assertEquals("删除购物车数量成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(goods(0), R.id.tv_qianggou_xiangqing_nub));
        assertEquals("1", text(screen(), R.id.tv_dianpu_xiangqing_nub));

        Dialog sheet = sheet();
        // Three rows for one goods: the group with its rule at 0, the goods at 1, and the group's
        // total last, as groupRules reads at row 3 with two goods.
        assertEquals(3, sheetRows(sheet));
        assertEquals("招牌牛肉面", text(sheetRow(sheet, 1), R.id.textView13));
        assertEquals("1", text(sheetRow(sheet, 1), R.id.tv_num));
        // One 18-yuan goods, under the 满30减5 threshold, so nothing comes off.
        assertEquals("18.00", text(sheet.getWindow().getDecorView(), R.id.tv_sumprice));
        // At 18.00 both the packing fee 1.0 and freight 5.0 apply; freightRules shows freight
        // dropping to 0.0 on a larger order.
        assertEquals("需送货：包装费1.0元,运费5.0元", text(sheet.getWindow().getDecorView(), R.id.tv_moreinfo));
    }

    @Test
    public void plusStopsAtStockOnTheRowAndInTheSheet() {
        open("4");
        // Two adds reach this goods' stock, so the third is refused on the row and in the sheet
        // and the count stays 2.
        add(2, 2);
        assertEquals("2", text(goods(2), R.id.tv_qianggou_xiangqing_nub));
        add(2, 1);
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        assertEquals("2", text(goods(2), R.id.tv_qianggou_xiangqing_nub));

        Dialog sheet = sheet();
        tap(sheetRow(sheet, 1), R.id.tv_add);
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        assertEquals("2", text(sheetRow(sheet, 1), R.id.tv_num));
    }

    @Test
    public void goodsRowOpensItsDetail() {
        open("1");
        // Opens the detail with goodsId 102 from that row and the shop's id.
        goods(1).performClick();
        assertOpened(Shangpin_xiangqing_Activity.class, "goodsId", "102", "shangjiaid", "1");
    }

    @Test
    public void activityRowOpensTheActivity() {
        open("2");
        ((TabLayout) shop.findViewById(R.id.tabs)).getTabAt(1).select();
        StandIn.settle();
        row((RecyclerView) shop.findViewById(R.id.lv_right), 1).performClick();
        assertOpened(HuodongActivity.class, "shangjiaid", "2", "huodongid", "3");
    }

    @Test
    public void searchBoxOpensShopSearch() {
        open("1");
        // Focus, not a click, on the search box starts the search screen.
        shop.findViewById(R.id.et_basesearch2).requestFocus();
        assertOpened(Search_Activity.class, "shangjiaId", "1", "code", "1");
    }

    @Test
    public void sheetChangesQuantities() {
        open("1");
        add(0, 1);
        Dialog sheet = sheet();
        // Plus makes it 2: 2 × 18 = 36 passes 30, so 满30减5 takes 5 off and the total is 31.00;
        // minus returns to 18.00 with no discount.
        tap(sheetRow(sheet, 1), R.id.tv_add);
        assertEquals("2", text(sheetRow(sheet, 1), R.id.tv_num));
        assertEquals("31.00", text(sheet.getWindow().getDecorView(), R.id.tv_sumprice));
        tap(sheetRow(sheet, 1), R.id.tv_substract);
        assertEquals("1", text(sheetRow(sheet, 1), R.id.tv_num));
        assertEquals("18.00", text(sheet.getWindow().getDecorView(), R.id.tv_sumprice));
        // The activity's summary follows changes made in the sheet.
        assertEquals("1", text(screen(), R.id.tv_dianpu_xiangqing_nub));
    }

    @Test
    public void selectionAndSelectAllChangeTheTotal() {
        open("1");
        add(0, 1);
        add(2, 1);
        Dialog sheet = sheet();
        View root = sheet.getWindow().getDecorView();
        // Goods row 2 adds 2.00 to the 18.00, still under 30.
        assertEquals("20.00", text(root, R.id.tv_sumprice));
        // Unselecting the second goods drops the total to 18.00 and the selected count to 1.
        tap(sheetRow(sheet, 2), R.id.iv_radio);
        assertEquals("18.00", text(root, R.id.tv_sumprice));
        assertEquals("1", text(root, R.id.tv_dianpu_xiangqing_nub2));
        // The first select-all tap reselects everything (20.00); the second unselects all, giving
        // 0.00 and a count of 0.
        tap(root, R.id.iv_selectall);
        assertEquals("20.00", text(root, R.id.tv_sumprice));
        tap(root, R.id.iv_selectall);
        assertEquals("0.00", text(root, R.id.tv_sumprice));
        assertEquals("0", text(root, R.id.tv_dianpu_xiangqing_nub2));
    }

    @Test
    public void clearEmptiesTheSheet() {
        open("1");
        add(0, 1);
        Dialog sheet = sheet();
        tap(sheet.getWindow().getDecorView(), R.id.tv_clear);
        // The confirm is the support library's AlertDialog, not an android.app.AlertDialog, so it
        // is taken from ShadowDialog and cast.
        android.support.v7.app.AlertDialog confirm = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.settle();
        assertFalse(sheet.isShowing());
        assertEquals("0", text(screen(), R.id.tv_dianpu_xiangqing_nub));
        // A fresh sheet is opened to show that the cart has no rows left.
        assertEquals(0, sheetRows(sheet()));
    }

    @Test
    public void checkoutOpensTheOrderListingTheGoods() {
        open("1");
        add(0, 1);
        add(1, 1);
        Dialog sheet = sheet();
        // Unselecting the second goods leaves only the 18-yuan one to pay for.
        tap(sheetRow(sheet, 2), R.id.iv_radio);
        tap(sheet.getWindow().getDecorView(), R.id.tv_fukuan);
        // tv_fukuan opens a further dialog with tv_pop_in and tv_pop_out; showing finds it by
        // tv_pop_in although the sheet is still open beneath.
        Dialog ways = showing(R.id.tv_pop_in);
        assertEquals(View.VISIBLE, ways.findViewById(R.id.tv_pop_out).getVisibility());
        assertEquals("配送范围：3公里", text(ways.getWindow().getDecorView(), R.id.tv_address));
        tap(ways.getWindow().getDecorView(), R.id.tv_pop_in);

        Intent order = started();
        assertEquals(Songhuo_shangmen_Activity.class.getName(), order.getComponent().getClassName());
        // The order gets the selected total, freight and packing as two-decimal strings, and the
        // cart as a serialized ShopgouwucheBean.
        assertEquals("0", order.getStringExtra("type"));
        assertEquals("18.00", order.getStringExtra("all_price"));
        assertEquals("5.00", order.getStringExtra("yunfei"));
        assertEquals("1.00", order.getStringExtra("all_packprice"));
        assertTrue(order.getSerializableExtra("cartsGoods") instanceof ShopgouwucheBean);

        // Building the order screen from that intent lists the passed cart in the sheet's
        // three-row layout.
        Activity confirm = Robolectric.buildActivity(Songhuo_shangmen_Activity.class, order).setup().get();
        RecyclerView list = confirm.findViewById(R.id.rv_goods);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("招牌牛肉面", text(row(list, 1), R.id.textView13));
        assertEquals("配送方式：送货上门", text(confirm.getWindow().getDecorView(), R.id.tv_type));
    }

    @Test
    public void deliveryCheckoutOfAShopWithoutAFreightId() throws Exception {
        // The server from setUp must stop before a second one starts on the same port.
        server.stop();
        // Drops freightid from the first shop in the seed; remove's return value is ignored.
        server = StandIn.start(data -> data.getAsJsonArray("shops").get(0).getAsJsonObject().remove("freightid"));
        open("1");
        add(0, 1);
        Dialog sheet = sheet();
        tap(sheet.getWindow().getDecorView(), R.id.tv_fukuan);
        tap(showing(R.id.tv_pop_in).getWindow().getDecorView(), R.id.tv_pop_in);
        assertEquals("18.00", started().getStringExtra("all_price"));
    }

    @Test
    public void checkoutWithAnEmptyCartSaysNothingBought() {
        open("1");
        Dialog sheet = sheet();
        // With an empty cart, tv_pop_out refuses with a toast and starts nothing, so started
        // returns null.
        tap(sheet.getWindow().getDecorView(), R.id.tv_fukuan);
        tap(showing(R.id.tv_pop_out).getWindow().getDecorView(), R.id.tv_pop_out);
        assertEquals("您还没有购买商品", ShadowToast.getTextOfLatestToast());
        assertNull(started());
    }

    // ---- the rules the cart rests on ----

    @Test
    public void groupRules() {
        open("1");
        add(0, 1);
        Dialog sheet = sheet();
        View root = sheet.getWindow().getDecorView();
        assertEquals("满30减5", text(sheetRow(sheet, 0), R.id.textView6));
        // The group row shows the shortfall: 30 - 18 = 12.00 more earns 5 off.
        assertEquals("差12.00元可减5元", text(sheetRow(sheet, 0), R.id.tv_desc));
        assertEquals("18.00", text(root, R.id.tv_sumprice));
        // The sheet is left through car2 and reopened after the next add, so its rows are rebuilt.
        tap(root, R.id.iv_dianpu_xiangqing_car2);
        add(1, 1);
        sheet = sheet();
        // Adding the second goods makes 40, over 30, so 5 comes off: 35.00, shown as the sheet
        // total and on the group's last row.
        assertEquals("已减5元", text(sheetRow(sheet, 0), R.id.tv_desc));
        assertEquals("35.00", text(sheet.getWindow().getDecorView(), R.id.tv_sumprice));
        assertEquals("35.00", text(sheetRow(sheet, 3), R.id.textView10));

        open("2");
        add(1, 1);
        sheet = sheet();
        assertEquals("8折", text(sheetRow(sheet, 0), R.id.textView6));
        assertEquals("￥10.24", text(sheetRow(sheet, 1), R.id.textView12));
        // The discounted row price is also the sheet total.
        assertEquals("10.24", text(sheet.getWindow().getDecorView(), R.id.tv_sumprice));
    }

    @Test
    public void freightRules() {
        open("4");
        // Eight of goods row 1 and one of row 0 make 38.00 with no freight; unselecting sheet row
        // 2 takes off 2.00, and at 36.00 freight of 4.0 applies.
        add(1, 8);
        add(0, 1);
        Dialog sheet = sheet();
        View root = sheet.getWindow().getDecorView();
        assertEquals("38.00", text(root, R.id.tv_sumprice));
        assertEquals("需送货：包装费0.0元,运费0.0元", text(root, R.id.tv_moreinfo));
        tap(sheetRow(sheet, 2), R.id.iv_radio);
        assertEquals("36.00", text(root, R.id.tv_sumprice));
        assertEquals("需送货：包装费0.0元,运费4.0元", text(root, R.id.tv_moreinfo));

        // a minimum order (满20元起送) refuses delivery below it
        open("2");
        // One goods of shop 2 is below its minimum: the dialog hides tv_pop_out, and tv_pop_in
        // refuses with a toast and opens nothing.
        add(0, 1);
        sheet = sheet();
        tap(sheet.getWindow().getDecorView(), R.id.tv_fukuan);
        Dialog ways = showing(R.id.tv_pop_in);
        assertEquals(View.GONE, ways.findViewById(R.id.tv_pop_out).getVisibility());
        tap(ways.getWindow().getDecorView(), R.id.tv_pop_in);
        assertEquals("没达到起送标准", ShadowToast.getTextOfLatestToast());
        assertNull(started());
    }
}
