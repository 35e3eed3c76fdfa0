// Stand-in for okhttputils (com.zhy.http.okhttp), which Maven Central does not serve: posts form fields through OkHttp and calls back on the main thread.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
    private static final OkHttpClient client = new OkHttpClient();

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    /**
     * Static in this stub; the library reaches the client through OkHttpUtils.getInstance().
     */
    public static OkHttpClient getOkHttpClient() {
        return client;
    }
}
