/*
 * Robolectric checks of the first screens: the splash countdown and skip, the splash image's
 * advert link, the first-start guide and storing the last known location. setUp starts a fresh
 * server for every test and tearDown stops it. splash builds SplashActivity and settles it. next
 * pops the activity the given screen started and returns its class, failing when nothing was
 * started. Shared preferences written earlier in a test stay visible later in the same test.
 */
package com.galtevia.qiaoqixinyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtevia.qiaoqixinyuan.app.activity.GuidActivity;
import com.galtevia.qiaoqixinyuan.app.activity.MainActivity;
import com.galtevia.qiaoqixinyuan.app.activity.SplashActivity;
import com.galtevia.qiaoqixinyuan.app.util.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.BackendServer;

/** J1-J3 and the guide: splash, countdown, skip, advert, first start, location. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private BackendServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private SplashActivity splash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        StandIn.settle();
        return splash;
    }

    private static Class<?> next(android.app.Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void splashShowsServerImageCountsDownThenGuideAndLaterMain() throws Exception {
        SplashActivity splash = splash();
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // After one second on both clocks the label must show a single step gone. The extra 200 ms
        // of wall time is margin before the looper step.
        assertEquals("点击跳过：4s", ((TextView) splash.findViewById(R.id.tv_time)).getText().toString());
        assertNotNull(((ImageView) splash.findViewById(R.id.iv_splash)).getDrawable());
        // Five more looper seconds, six in all, carry the splash past its end, and on a first
        // start it opens the guide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(splash.isFinishing());
        assertEquals(GuidActivity.class, next(splash));

        // next returns only a class, so the guide is built separately in order to click through
        // it.
        GuidActivity guide = Robolectric.buildActivity(GuidActivity.class).setup().get();
        guide.findViewById(R.id.btn_enter).performClick();
        assertEquals(MainActivity.class, next(guide));
        // The default of true lets this pass only if the guide wrote isApp as false into enterApp.
        assertEquals(false, app.getSharedPreferences("enterApp", Context.MODE_PRIVATE).getBoolean("isApp", true));

        // With isApp now false, tapping the countdown skips straight to MainActivity.
        SplashActivity again = splash();
        again.findViewById(R.id.tv_time).performClick();
        assertEquals(MainActivity.class, next(again));
    }

    @Test
    public void tappingTheSplashOpensItsAdvert() {
        SplashActivity splash = splash();
        splash.findViewById(R.id.iv_splash).performClick();
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The data must be the absolute URL under the server on localhost port 8089.
        assertEquals("http://localhost:8089/img/splash.png", intent.getDataString());
    }

    @Test
    public void mainStoresTheLastKnownLocationWhenPermitted() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Without the location permission nothing is stored, and a missing key reads as the empty
        // string.
        assertEquals("", SharedPreferencesUtil.getSharePreStr(app, "lat"));

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(31.23);
        location.setLongitude(121.47);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(location);
        // A second MainActivity, now with the permission, an enabled GPS provider and the
        // simulated fix, stores the location as text, so 31.23 reads back as "31.23".
        Robolectric.buildActivity(MainActivity.class).setup();
        StandIn.settle();
        assertEquals("31.23", SharedPreferencesUtil.getSharePreStr(app, "lat"));
        assertEquals("121.47", SharedPreferencesUtil.getSharePreStr(app, "lon"));
    }
}
