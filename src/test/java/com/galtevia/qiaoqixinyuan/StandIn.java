package com.galtevia.qiaoqixinyuan;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;

import backend.BackendServer;

/** Starts the backend stand-in for a test and lets the app's requests and their replies run. */
public final class StandIn {
    public static final int PORT = 8089;

    private StandIn() {
    }

    public static BackendServer start() {
        return BackendServer.start(PORT);
    }

    /** Runs the main looper until no request is in flight and nothing is queued for a while. */
    public static void settle() {
        int quiet = 0;
        for (int i = 0; i < 500 && quiet < 8; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() > 0
                    || !shadowOf(Looper.getMainLooper()).isIdle();
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
