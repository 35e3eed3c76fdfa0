/*
 * Builds, but does not show, a dialog with no title whose layout is made in code; the caller must
 * call show and later dismiss.
 */
package com.galtevia.qiaoqixinyuan.app.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The loading dialog: a spinner over a message.
 */
public class ProgressDialog {
    public static Dialog createLoadingDialog(Context context, String msg) {
        // 20dp in pixels, truncated rather than rounded: density 2.0 gives 40.
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView tv_msg = new TextView(context);
        tv_msg.setText(msg);
        layout.addView(tv_msg);

        Dialog loadingDialog = new Dialog(context);
        // Must come before setContentView, because a window feature cannot be requested once
        // content is set.
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Taps outside are ignored, but the back key can still cancel the dialog because it stays
        // cancelable.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(layout);
        return loadingDialog;
    }
}
