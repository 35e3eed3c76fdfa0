/*
 * Launches the app from its manifest launcher activity, lets the splash run out, follows each
 * screen it starts and records the last one. open builds and sets up an activity from an intent,
 * and follow opens whatever the current screen started or keeps the current screen. print lists
 * the visible texts through collect, and then the decor view is drawn to a PNG. The server from
 * StandIn.start is stopped only in the finally block, after every step.
 */
package com.galtevia.qiaoqixinyuan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/**
 * The program's start (README): starts the backend stand-in, launches the app from its launcher
 * activity under Robolectric, lets the splash run out, enters from the first-start guide, prints the
 * screen it lands on and saves a screenshot to target/start.png. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer server = StandIn.start();
        try {
            String pkg = RuntimeEnvironment.getApplication().getPackageName();
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
            Activity screen = open(launch);
            // The splash counts down in real seconds and ends on its 5 s animation.
            for (int i = 0; i < 60 && !screen.isFinishing(); i++) {
                // Each pass advances wall time and the paused main looper by 100 ms together, so
                // 60 passes cap the wait near 6 s, past the 5 s animation.
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            screen = follow(screen);
            print(screen);
            // This is null on a screen without btn_enter, so the click and the second follow run
            // only where the button exists, as on the guide.
            Button enter = screen.findViewById(R.id.btn_enter);
            if (enter != null) {
                enter.performClick();
                screen = follow(screen);
                print(screen);
            }
            Thread.sleep(1000); // images
            StandIn.settle();
            File png = new File("target/start.png");
            View root = screen.getWindow().getDecorView();
            // The bitmap takes the size of the laid-out decor view, which the class's 360x720 dp
            // qualifiers set.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /**
     * Needs an intent that names a component. setup runs create, start and resume and makes the
     * activity visible, and the intent becomes its getIntent().
     */
    private static Activity open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        StandIn.settle();
        return activity;
    }

    private static Activity follow(Activity from) throws Exception {
        // getNextStartedActivity removes the intent it returns, so each start is followed once;
        // with none queued, the current screen stays.
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? from : open(next);
    }

    private static void print(Activity screen) {
        List<String> texts = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println("screen: " + screen.getClass().getName());
        for (String text : texts) {
            System.out.println("  " + text);
        }
    }

    /**
     * Walks depth-first, parent before children. isShown is false when the view or any ancestor is
     * hidden, so a hidden branch is skipped whole. Buttons are TextViews, so their labels are
     * listed too, and blank texts are dropped.
     */
    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
