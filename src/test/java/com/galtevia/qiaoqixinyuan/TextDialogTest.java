/*
 * Checks that TextDialog and TextDialog2, each reached through a static INSTANCE, build a new
 * dialog that is showing on a second screen. This happens after the first screen's dialog was
 * cancelled and its activity destroyed.
 */
package com.galtevia.qiaoqixinyuan;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.galtevia.qiaoqixinyuan.app.dialog.TextDialog;
import com.galtevia.qiaoqixinyuan.app.dialog.TextDialog2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The shared text sheets, shown on one screen and then on the next. */
@RunWith(RobolectricTestRunner.class)
public class TextDialogTest {
    /**
     * INSTANCE is static, so both dialogs are dismissed after each test to keep one from carrying
     * into the next.
     */
    @After
    public void tearDown() {
        TextDialog.INSTANCE.dissDialog();
        TextDialog2.INSTANCE.dissDialog();
    }

    @Test
    public void aSheetClosedByBackIsNotReusedOnTheNextScreen() {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        TextDialog.INSTANCE.showDialog(first.get(), "本店满30减5");
        TextDialog2.INSTANCE.showDialog(first.get(), "本店满30减5");
        Dialog old = TextDialog.INSTANCE.getBuilder();
        Dialog old2 = TextDialog2.INSTANCE.getBuilder();
        old.cancel();
        old2.cancel();
        // Cancelling posts its callbacks to the main looper, and idling delivers them before the
        // first activity is destroyed.
        shadowOf(Looper.getMainLooper()).idle();
        first.destroy();

        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        TextDialog.INSTANCE.showDialog(second, "海南香蕉特价");
        TextDialog2.INSTANCE.showDialog(second, "海南香蕉特价");
        // A different builder that is showing proves the sheet was rebuilt on the second screen.
        assertNotSame(old, TextDialog.INSTANCE.getBuilder());
        assertTrue(TextDialog.INSTANCE.getBuilder().isShowing());
        assertNotSame(old2, TextDialog2.INSTANCE.getBuilder());
        assertTrue(TextDialog2.INSTANCE.getBuilder().isShowing());
    }
}
