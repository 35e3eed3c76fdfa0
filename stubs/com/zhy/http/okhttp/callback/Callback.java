// Stand-in for okhttputils (com.zhy.http.okhttp), which Maven Central does not serve: the result callback of a request.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * This stub lacks the library's onBefore, onAfter, inProgress and validateReponse hooks.
 */
public abstract class Callback<T> {
    // Runs on OkHttp's thread; the result then goes to onResponse on the main thread.
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
