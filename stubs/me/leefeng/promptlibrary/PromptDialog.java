// Stand-in for PromptDialog (me.leefeng.promptlibrary), which Maven Central does not serve: shows a warning with the text and
// two buttons (the first as the negative button, the second as the positive one) and reports the one pressed.
package me.leefeng.promptlibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class PromptDialog {
    private final Activity activity;

    public PromptDialog(Activity activity) {
        this.activity = activity;
    }

    public void showWarnAlert(String text, final PromptButton first, final PromptButton second) {
        // This stub shows a plain system AlertDialog; the library draws its own prompt view inside
        // the activity.
        new AlertDialog.Builder(activity)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setMessage(text)
                .setNegativeButton(first.text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        first.listener.onClick(first);
                    }
                })
                .setPositiveButton(second.text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        second.listener.onClick(second);
                    }
                })
                .show();
    }
}
