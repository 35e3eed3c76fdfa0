/*
 * Exercises Dianpu2Activity, a shop page with a category list, a goods list, an activities tab, a
 * notice marquee and a cart popup, against a BackendServer from StandIn with uid 1 saved. open()
 * builds the screen from a shop id and an optional auto_open extra, and every interaction is
 * followed by StandIn.settle(). Helpers find the showing cart popup or delivery chooser among
 * ShadowDialog's shown dialogs and read started intents from the activity's queue. tearDown
 * dismisses the TextDialog2 singleton and stops the server.
 */
package com.galtevia.qiaoqixinyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galtevia.qiaoqixinyuan.app.activity.Dianpu2Activity;
import com.galtevia.qiaoqixinyuan.app.activity.QiangGouDetailsActivity;
import com.galtevia.qiaoqixinyuan.app.activity.Search_Activity;
import com.galtevia.qiaoqixinyuan.app.activity.Shangjia_xiangqing_Activity;
import com.galtevia.qiaoqixinyuan.app.activity.Shangpin_xiangqing_Activity;
import com.galtevia.qiaoqixinyuan.app.activity.Songhuo_shangmen_Activity;
import com.galtevia.qiaoqixinyuan.app.dialog.TextDialog2;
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

import java.util.List;

import backend.BackendServer;

/** J46-J51: the older shop page, opened as QiangGouDetailsActivity opens it, logged in as user 1. */
@RunWith(RobolectricTestRunner.class)
public class Dianpu2Test {
    /**
     * Tests that need altered data or no server stop this one, and they leave the field pointing
     * at a server again before tearDown runs.
     */
    private BackendServer server;
    /**
     * Reassigned by each open(). An earlier instance is not destroyed, so a second open in the
     * same test leaves the first screen in place.
     */
    private Dianpu2Activity shop;

    @Before
    public void setUp() {
        server = StandIn.start();
        SharedPreferencesUtil.putSharePre(RuntimeEnvironment.getApplication(), "uid", "1");
    }

    @After
    public void tearDown() {
        // TextDialog2 is a singleton, so a notice dialog left showing would otherwise carry into
        // the next test.
        TextDialog2.INSTANCE.dissDialog();
        server.stop();
    }

    private void open(String shopId, String autoOpen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Dianpu2Activity.class)
                .putExtra("shangjiaid", shopId);
        // The extra is added only when given; autoOpenOpensTheCartOnce passes "1".
        if (autoOpen != null) {
            intent.putExtra("auto_open", autoOpen);
        }
        // setup() brings the activity to resumed and visible, and settle then delivers the replies
        // to its first requests.
        shop = Robolectric.buildActivity(Dianpu2Activity.class, intent).setup().get();
        StandIn.settle();
    }

    private String text(int id) {
        return ((TextView) shop.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The position must be bound, or findViewHolderForAdapterPosition returns null and the call
     * throws.
     */
    private View row(int listId, int position) {
        return ((RecyclerView) shop.findViewById(listId)).findViewHolderForAdapterPosition(position).itemView;
    }

    private void click(View v) {
        v.performClick();
        StandIn.settle();
    }

    private void plus(int goodsRow) {
        click(row(R.id.lv_shangpin, goodsRow).findViewById(R.id.iv_qianggou_xiangqing_add));
    }

    /** The cart popup when it is showing, else null. */
    private static Dialog cart() {
        // Keeps the last showing match, so a reopened popup wins. A null result means no cart
        // popup is showing, which tests assert after closing it.
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.lv_shopgouwuche) != null) {
                found = d;
            }
        }
        return found;
    }

    private static View cartRow(int position) {
        RecyclerView rows = cart().findViewById(R.id.lv_shopgouwuche);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String cartText(int id) {
        return ((TextView) cart().findViewById(id)).getText().toString();
    }

    private Intent started() {
        return shadowOf(shop).getNextStartedActivity();
    }

    /** 去付款 in the popup, then the delivery (tv_pop_in) or pickup (tv_pop_out) choice. */
    private void checkout(int choice) {
        // After 去付款, the last showing dialog that holds tv_pop_in is taken as the chooser, and the
        // given choice is clicked on it.
        click(cart().findViewById(R.id.tv_fukuan));
        Dialog chooser = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.tv_pop_in) != null) {
                chooser = d;
            }
        }
        click(chooser.findViewById(choice));
    }

    @Test
    public void opensWithHeaderNoticeAndGoodsByCategory() {
        // Shop 1 opens with its header, notice and an empty bar. Both lists count 4 rows:
        // categories on the left, and goods rows tagged with their category on the right.
        open("1", null);
        assertEquals("老街牛肉面馆", text(R.id.dianpu_xiangqing_title));
        assertEquals("07:00-21:30", text(R.id.dianpu_xiangqing_time));
        assertEquals("城关镇老街18号", text(R.id.tv_address));
        assertEquals("需送货：运费5元，满30免运费", text(R.id.tv_freight));
        assertEquals("本店牛肉每日现炖，全场满30减5，欢迎品尝！", text(R.id.marqueeView));
        assertEquals("0", text(R.id.tv_dianpu_xiangqing_nub));

        // Tapping the marquee shows TextDialog2's singleton dialog with the full notice text.
        click(shop.findViewById(R.id.marqueeView));
        assertTrue(TextDialog2.INSTANCE.getBuilder().isShowing());
        assertEquals("本店牛肉每日现炖，全场满30减5，欢迎品尝！", text(TextDialog2.INSTANCE.getBuilder().getWindow().getDecorView(), R.id.tv_text));

        assertEquals(4, ((RecyclerView) shop.findViewById(R.id.lv_shangpin_fenlei)).getAdapter().getItemCount());
        assertEquals("盖饭", text(row(R.id.lv_shangpin_fenlei, 1), R.id.tv_classify));
        assertEquals(4, ((RecyclerView) shop.findViewById(R.id.lv_shangpin)).getAdapter().getItemCount());
        assertEquals("盖饭", text(row(R.id.lv_shangpin, 1), R.id.tv_fenlei));
        assertEquals("红烧牛肉盖饭", text(row(R.id.lv_shangpin, 1), R.id.tv_qianggou_xiangqing_title));
        assertEquals("￥22", text(row(R.id.lv_shangpin, 1), R.id.tv_qianggou_xiangqing_new));
    }

    @Test
    public void phoneShopInfoAndSearchOpenTheirScreens() {
        open("1", null);
        // The phone icon asks for confirmation with the number as the message. The positive button
        // starts an intent whose data is tel: plus that number.
        click(shop.findViewById(R.id.iv_phone));
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("0595-22881234", shadowOf(prompt).getMessage().toString());
        click(prompt.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("tel:0595-22881234", started().getDataString());

        click(shop.findViewById(R.id.dianpu_xiangqing_title));
        Intent info = started();
        assertEquals(Shangjia_xiangqing_Activity.class.getName(), info.getComponent().getClassName());
        assertEquals("1", info.getStringExtra("shangjiaId"));
        assertEquals("07:00-21:30", info.getStringExtra("time"));

        // The search box starts Search_Activity with code set to the shop id.
        click(shop.findViewById(R.id.et_basesearch2));
        Intent search = started();
        assertEquals(Search_Activity.class.getName(), search.getComponent().getClassName());
        assertEquals("1", search.getStringExtra("code"));
    }

    @Test
    public void activitiesTabListsTheShopsActivitiesAndOpensOne() {
        open("1", null);
        TabLayout tabs = shop.findViewById(R.id.tabs);
        // Tab 1 hides the goods list's parent and lists the shop's single activity. That row opens
        // QiangGouDetailsActivity with the shop and activity ids, and tab 0 brings back the 4
        // goods.
        tabs.getTabAt(1).select();
        StandIn.settle();
        assertEquals(View.GONE, ((View) shop.findViewById(R.id.lv_shangpin).getParent()).getVisibility());
        assertEquals(1, ((RecyclerView) shop.findViewById(R.id.lv_huodong)).getAdapter().getItemCount());
        click(row(R.id.lv_huodong, 0));
        Intent next = started();
        assertEquals(QiangGouDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("shangjiaid"));
        assertEquals("1", next.getStringExtra("huodongid"));

        tabs.getTabAt(0).select();
        StandIn.settle();
        assertEquals(View.VISIBLE, ((View) shop.findViewById(R.id.lv_shangpin).getParent()).getVisibility());
        assertEquals(4, ((RecyclerView) shop.findViewById(R.id.lv_shangpin)).getAdapter().getItemCount());
    }

    @Test
    public void categoryClickScrollsToItsGoodsAndScrollingMovesTheHighlight() {
        open("1", null);
        NestedScrollView nested = shop.findViewById(R.id.nested);
        // The 4 goods rows are taken to share the list's height evenly. Clicking category 2
        // scrolls the NestedScrollView to 2 × rowHeight and colours that category with
        // R.color.theme. Scrolling to rowHeight + 1, just inside row 1, moves the colour to
        // category 1.
        int rowHeight = shop.findViewById(R.id.lv_shangpin).getHeight() / 4;
        int theme = shop.getResources().getColor(R.color.theme);
        click(row(R.id.lv_shangpin_fenlei, 2).findViewById(R.id.tv_classify));
        assertEquals(2 * rowHeight, nested.getScrollY());
        assertEquals(theme, ((TextView) row(R.id.lv_shangpin_fenlei, 2).findViewById(R.id.tv_classify)).getCurrentTextColor());

        nested.scrollTo(0, rowHeight + 1);
        StandIn.settle();
        assertEquals(theme, ((TextView) row(R.id.lv_shangpin_fenlei, 1).findViewById(R.id.tv_classify)).getCurrentTextColor());
        assertFalse(theme == ((TextView) row(R.id.lv_shangpin_fenlei, 2).findViewById(R.id.tv_classify)).getCurrentTextColor());
    }

    @Test
    public void plusOnGoodsRaisesTheBarAndARowOpensTheGoodsDetail() {
        open("1", null);
        // One 18 item shows ￥18.00. Adding the 22 盖饭 makes 40, which passes 30, so 5 comes off and
        // the bar shows ￥35.00.
        plus(0);
        assertEquals("1", text(R.id.tv_dianpu_xiangqing_nub));
        assertEquals("￥18.00", text(R.id.tv_dianpu_xiangqing_money));
        plus(1);
        assertEquals("2", text(R.id.tv_dianpu_xiangqing_nub));
        assertEquals("￥35.00", text(R.id.tv_dianpu_xiangqing_money));
        assertEquals("需送货：运费5元，满30免运费", text(R.id.tv_freight));

        click(row(R.id.lv_shangpin, 1));
        Intent detail = started();
        assertEquals(Shangpin_xiangqing_Activity.class.getName(), detail.getComponent().getClassName());
        assertEquals("102", detail.getStringExtra("goodsId"));
        assertEquals("1", detail.getStringExtra("shangjiaid"));
    }

    @Test
    public void cartPopupShowsTheGoodsKeepsADeselectionAndStaysClosedOnceClosed() {
        open("1", null);
        plus(0);
        plus(1);
        click(shop.findViewById(R.id.iv_dianpu_xiangqing_car));
        // The popup lists 4 rows for two goods under one activity label. The total is 35.00, and
        // the delivery fee is 0.0 because 40 meets the free-delivery threshold.
        assertEquals(4, ((RecyclerView) cart().findViewById(R.id.lv_shopgouwuche)).getAdapter().getItemCount());
        assertEquals("已减5元", text(cartRow(0), R.id.tv_desc));
        assertEquals("招牌牛肉面", text(cartRow(1), R.id.textView13));
        assertEquals("35.00", cartText(R.id.tv_sumprice));
        assertEquals("包装费:￥2.0,快递费:￥0.0", cartText(R.id.tv_moreinfo));

        // Deselecting 招牌牛肉面 leaves 22, so the hint shows 30 − 22 = 8 missing and the discount is
        // lost. Adding a second 盖饭 makes 44 − 5 = 39. After closing, the bar counts 1 + 2 = 3,
        // because the deselected item stays in the cart.
        click(cartRow(1).findViewById(R.id.iv_radio));
        assertEquals("22.00", cartText(R.id.tv_sumprice));
        assertEquals("差8.00元可减5元", text(cartRow(0), R.id.tv_desc));
        click(cartRow(2).findViewById(R.id.tv_add));
        assertEquals("2", text(cartRow(2), R.id.tv_num));
        assertEquals("39.00", cartText(R.id.tv_sumprice));

        click(cart().findViewById(R.id.iv_dianpu_xiangqing_car2));
        assertNull(cart());
        assertEquals("3", text(R.id.tv_dianpu_xiangqing_nub));
    }

    @Test
    public void cartPopupTakesGoodsWithoutAPackagingFee() throws Exception {
        server.stop();
        // With packageprice blank for goods 101, the packaging fee drops from 2.0 to 1.0, while
        // the total stays 35.00.
        server = StandIn.start(data -> StandIn.goods(data, "101").addProperty("packageprice", ""));
        open("1", null);
        plus(0);
        plus(1);
        click(shop.findViewById(R.id.iv_dianpu_xiangqing_car));
        assertEquals("35.00", cartText(R.id.tv_sumprice));
        assertEquals("包装费:￥1.0,快递费:￥0.0", cartText(R.id.tv_moreinfo));
    }

    @Test
    public void withoutThePayWayReplyShopInfoAndTheDeliveryChooserStayClosed() {
        // The server is stopped before the page opens. The shop info screen then never starts and
        // the delivery chooser never shows. A new server is started at the end so that tearDown
        // has a running one to stop.
        server.stop();
        open("1", null);
        click(shop.findViewById(R.id.dianpu_xiangqing_title));
        assertNull(started());
        click(shop.findViewById(R.id.iv_dianpu_xiangqing_car));
        click(cart().findViewById(R.id.tv_fukuan));
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d.isShowing() && d.findViewById(R.id.tv_pop_in) != null);
        }
        server = StandIn.start();
    }

    @Test
    public void autoOpenOpensTheCartOnceAndItStaysClosed() {
        // auto_open "1" shows the cart popup on arrival. Once closed, it does not reappear.
        open("1", "1");
        assertNotNull(cart());
        click(cart().findViewById(R.id.iv_dianpu_xiangqing_car2));
        assertNull(cart());
    }

    @Test
    public void clearEmptiesTheCart() {
        // Clear closes the popup. Reopening it shows no rows and a total of 0.00.
        open("1", null);
        plus(0);
        click(shop.findViewById(R.id.tv_dianpu_xiangqing_jiesuan));
        click(cart().findViewById(R.id.tv_clear));
        assertNull(cart());
        click(shop.findViewById(R.id.iv_dianpu_xiangqing_car));
        assertEquals(0, ((RecyclerView) cart().findViewById(R.id.lv_shopgouwuche)).getAdapter().getItemCount());
        assertEquals("0.00", cartText(R.id.tv_sumprice));
    }

    @Test
    public void checkoutWithGoodsOpensTheOrderConfirmationWithTheAmounts() {
        // Delivery checkout passes the popup's amounts for 18 + 22 − 5: total 35.00, freight 0.00
        // and packaging 2.00, along with the 2 goods.
        open("1", null);
        plus(0);
        plus(1);
        click(shop.findViewById(R.id.tv_dianpu_xiangqing_jiesuan));
        checkout(R.id.tv_pop_in);
        Intent order = started();
        assertEquals(Songhuo_shangmen_Activity.class.getName(), order.getComponent().getClassName());
        assertEquals("0", order.getStringExtra("type"));
        assertEquals("35.00", order.getStringExtra("all_price"));
        assertEquals("0.00", order.getStringExtra("yunfei"));
        assertEquals("2.00", order.getStringExtra("all_packprice"));
        assertEquals(2, ((List<?>) order.getSerializableExtra("cartsGoods")).size());
    }

    @Test
    public void checkoutStopsBelowTheMinimumOrderOrWithNothingSelectedAndTheCartStillCloses() {
        // Shop 2 with one item is below its minimum order, so checkout only toasts 没达到起送标准,
        // nothing starts, and the popup still closes. For shop 1, iv_selectall deselects
        // everything, so checkout toasts 您还没有购买商品 instead.
        open("2", null);
        plus(0);
        click(shop.findViewById(R.id.tv_dianpu_xiangqing_jiesuan));
        checkout(R.id.tv_pop_in);
        assertEquals("没达到起送标准", ShadowToast.getTextOfLatestToast());
        assertNull(started());
        click(cart().findViewById(R.id.iv_dianpu_xiangqing_car2));
        assertNull(cart());

        open("1", null);
        plus(0);
        click(shop.findViewById(R.id.tv_dianpu_xiangqing_jiesuan));
        click(cart().findViewById(R.id.iv_selectall));
        checkout(R.id.tv_pop_in);
        assertEquals("您还没有购买商品", ShadowToast.getTextOfLatestToast());
        assertNull(started());
    }
}
