/*
 * Drives MainActivity's home tab in Robolectric against a BackendServer that StandIn.start creates
 * fresh for each test and tearDown stops. Each test builds the activity, calls StandIn.settle so
 * the server's replies are handled, and then reads the banner pager, the category grid and the
 * shop list straight from the view tree. The helpers shops, shopCount and scrollToEnd wrap the
 * pull-to-refresh list, while started and assertOpens check the next Intent the activity fired.
 * Two tests change the server mid-test: one restarts it with a data edit, and one stops it so that
 * a refresh fails.
 */
package com.galtevia.qiaoqixinyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.galtevia.qiaoqixinyuan.app.Dianpu3Activity;
import com.galtevia.qiaoqixinyuan.app.activity.MainActivity;
import com.galtevia.qiaoqixinyuan.app.activity.QiangGouDetailsActivity;
import com.galtevia.qiaoqixinyuan.app.activity.Search_Activity;
import com.galtevia.qiaoqixinyuan.app.activity.Shangpin_Activity;
import com.galtevia.qiaoqixinyuan.app.activity.Shangpin_xiangqing_Activity;
import com.galtevia.qiaoqixinyuan.app.activity.Tieba_xiangqing_Activity;
import com.google.gson.JsonArray;
import com.xfb.user.custom.view.pulltofresh.library.PullToRefreshListView;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.BackendServer;

/** J10-J15: the home tab against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private BackendServer server;
    private MainActivity main;

    @Before
    public void setUp() {
        // The server is started before the activity is built, so the requests sent while setup()
        // runs the lifecycle have something to reach.
        server = StandIn.start();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.settle();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ListView shops() {
        // Returns the ListView inside the pull-to-refresh wrapper. Its adapter also counts the
        // non-shop rows, which shopCount subtracts.
        return ((PullToRefreshListView) main.findViewById(R.id.list_home_shangpin)).getRefreshableView();
    }

    /** Shop rows: the list less the stand-in's pull header, the home header and the footer. */
    private int shopCount() {
        // For example, a first page of three shops makes the adapter report 6, and this returns 3.
        return shops().getAdapter().getCount() - 3;
    }

    private void scrollToEnd() {
        // Selecting the last position, the footer, is how these tests trigger loading of the next
        // page.
        shops().setSelection(shops().getAdapter().getCount() - 1);
        StandIn.settle();
    }

    private Intent started() {
        // Robolectric removes the intent it returns from its queue, so successive calls see
        // successive launches in order.
        return shadowOf(main).getNextStartedActivity();
    }

    private void assertOpens(Class<? extends Activity> type, String key, String value) {
        Intent intent = started();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        assertEquals(value, intent.getExtras().get(key));
    }

    @Test
    public void loadsBannerCategoriesAndShopsPageByPageUntilNoMore() {
        // The Banner's first child is its ViewPager. These counts match the served data: 4 banner
        // pages, 6 categories and 3 shops on the first page.
        ViewPager pages = (ViewPager) ((Banner) main.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(4, pages.getAdapter().getCount());
        assertEquals(6, ((RecyclerView) main.findViewById(R.id.rv_fenlei)).getAdapter().getItemCount());
        assertEquals(3, shopCount());

        // The first scroll adds a page of 2 shops, taking the count from 3 to 5. The second scroll
        // finds nothing more, so the count stays at 5 and the no-more toast appears.
        scrollToEnd();
        assertEquals(5, shopCount());
        scrollToEnd();
        assertEquals(5, shopCount());
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());

        // Pulling down from the top reloads only the first page, so the count drops from 5 back to
        // 3.
        shops().setSelection(0);
        ((PullToRefreshListView) main.findViewById(R.id.list_home_shangpin)).pullDownToRefresh();
        StandIn.settle();
        assertEquals(3, shopCount());
    }

    @Test
    public void bannerOpensItsTargetByType() {
        ViewPager pages = (ViewPager) ((Banner) main.findViewById(R.id.banner)).getChildAt(0);
        // The expected screens are listed in the same order as the banner pages, one per banner
        // type.
        Class<?>[] targets = {Dianpu3Activity.class, Shangpin_xiangqing_Activity.class,
                QiangGouDetailsActivity.class, Tieba_xiangqing_Activity.class};
        for (int i = 0; i < targets.length; i++) {
            // The page is changed without animation and the layout is settled. The visible page is
            // then the child whose left edge equals the pager's scroll offset, and only that child
            // is clicked.
            pages.setCurrentItem(i, false);
            StandIn.settle();
            for (int c = 0; c < pages.getChildCount(); c++) {
                View page = pages.getChildAt(c);
                if (page.getLeft() == pages.getScrollX()) {
                    page.performClick();
                }
            }
            assertEquals(targets[i].getName(), started().getComponent().getClassName());
        }
    }

    @Test
    public void categoryShopAndSearchOpenTheirScreens() {
        RecyclerView grid = main.findViewById(R.id.rv_fenlei);
        // Adapter position 1 is the second category, which should open the goods screen with
        // fenlei_id 2.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_title).performClick();
        assertOpens(Shangpin_Activity.class, "fenlei_id", "2");

        ListView list = shops();
        // The pull header and the home header occupy positions 0 and 1, so position 3 is the
        // second shop row, whose shangjiaid is 2.
        list.performItemClick(null, 3, 0);
        assertOpens(Dianpu3Activity.class, "shangjiaid", "2");

        // The search field opens the search screen when it gains focus, so no click is needed.
        main.findViewById(R.id.et_basesearch3).requestFocus();
        assertOpens(Search_Activity.class, "code", "0");
    }

    @Test
    public void asksForTheFourPermissionsInOneRequest() {
        // All four permissions must arrive in a single request and in this order, because the
        // lists are compared element by element.
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION),
                Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions));
    }

    @Test
    public void aSingleCategoryShows() throws Exception {
        server.stop();
        // The server is restarted with a callback that edits its data before serving, keeping only
        // the first entry of categories. A new activity is then built so that it loads the edited
        // data.
        server = StandIn.start(data -> {
            JsonArray categories = data.getAsJsonArray("categories");
            while (categories.size() > 1) {
                categories.remove(1);
            }
        });
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.settle();
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.rv_fenlei)).getAdapter().getItemCount());
    }

    @Test
    public void aFailedPullDownStopsRefreshing() {
        // Stopping the server makes the refresh request fail, and the list must still leave its
        // refreshing state.
        server.stop();
        PullToRefreshListView pull = main.findViewById(R.id.list_home_shangpin);
        pull.pullDownToRefresh();
        StandIn.settle();
        assertFalse(pull.isRefreshing());
    }
}
