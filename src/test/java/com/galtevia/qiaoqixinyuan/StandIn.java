/*
 * Starts a BackendServer on a fixed port, optionally from an edited copy of its JSON seed, and
 * pumps the main looper until OkHttpUtils has no call running, so tests can assert after each
 * request.
 */
package com.galtevia.qiaoqixinyuan;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.Consumer;

import backend.BackendServer;

/** Starts the backend stand-in for a test and lets the app's requests and their replies run. */
public final class StandIn {
    /**
     * Fixed, so only one server runs at a time; a test needing an edited seed stops the current
     * one first.
     */
    public static final int PORT = 8089;

    private StandIn() {
    }

    public static BackendServer start() {
        return BackendServer.start(PORT);
    }

    /** Starts the stand-in on a copy of its seed data that {@code change} has edited (its images are not served). */
    public static BackendServer start(Consumer<JsonObject> change) throws IOException {
        // Read relative to the working directory; a missing file throws IOException.
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/backend/data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        change.accept(data);
        Path copy = Paths.get("target/changed-data.json");
        Files.write(copy, data.toString().getBytes(StandardCharsets.UTF_8));
        // Set only around this start and cleared in finally even if start throws, so later start
        // calls do not see it.
        System.setProperty(BackendServer.DATA_PROPERTY, copy.toString());
        try {
            return start();
        } finally {
            System.clearProperty(BackendServer.DATA_PROPERTY);
        }
    }

    /** The seed's goods of that id. */
    public static JsonObject goods(JsonObject data, String id) {
        // Compares ids as strings across every shop; an unknown id throws
        // IllegalArgumentException.
        for (JsonElement shop : data.getAsJsonArray("shops")) {
            for (JsonElement goods : shop.getAsJsonObject().getAsJsonArray("goods")) {
                if (goods.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return goods.getAsJsonObject();
                }
            }
        }
        throw new IllegalArgumentException("no goods " + id);
    }

    /** Runs the main looper until no request is in flight and nothing is queued for a while. */
    public static void settle() {
        // Needs 8 quiet passes in a row, 25 ms apart, so it takes at least 200 ms; after 500
        // passes, about 12.5 s, it returns without failing.
        int quiet = 0;
        for (int i = 0; i < 500 && quiet < 8; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() > 0
                    || !shadowOf(Looper.getMainLooper()).isIdle();
            // A busy pass resets the count, so a reply that queues more work keeps the loop going.
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
