/*
 * Runs a countdown on the TextView passed in; getNum is static and needs no instance.
 */
package com.galtevia.qiaoqixinyuan.app.util;

import android.os.CountDownTimer;
import android.widget.TextView;

import java.util.Random;

/**
 * The SMS code: getNum() makes it, timers() locks the "get code" button for 60 seconds and
 * shows the seconds left on it.
 */
public class TimerUtil {
    private TextView view;

    public TimerUtil(TextView view) {
        this.view = view;
    }

    /**
     * A random six-digit code.
     */
    public static String getNum() {
        // nextInt(900000) gives 0 to 899999, so the result runs from 100000 to 999999 and always
        // has six digits.
        return String.valueOf(100000 + new Random().nextInt(900000));
    }

    public void timers() {
        // The label is saved so onFinish can restore it; disabling the view stops a second tap
        // from starting another timer.
        final CharSequence text = view.getText();
        view.setEnabled(false);
        new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds by integer division, so 42300 ms left shows 42.
                view.setText(millisUntilFinished / 1000 + "秒后重新获取");
            }

            @Override
            public void onFinish() {
                view.setText(text);
                view.setEnabled(true);
            }
        }.start();
    }
}
