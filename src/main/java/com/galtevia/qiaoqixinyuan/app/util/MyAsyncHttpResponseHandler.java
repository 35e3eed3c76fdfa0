/*
 * Adapts the async HTTP client's callbacks so that subclasses implement only success, which
 * receives the body already decoded to text. Every failure is handled here with one fixed toast.
 */
package com.galtevia.qiaoqixinyuan.app.util;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

import java.io.UnsupportedEncodingException;

/**
 * Hands a successful reply to success(...) as text; a failed request shows a toast.
 */
public abstract class MyAsyncHttpResponseHandler extends AsyncHttpResponseHandler {
    /**
     * Kept only so the failure toast has a context.
     */
    private Context context;

    public MyAsyncHttpResponseHandler(Context context) {
        this.context = context;
    }

    public abstract void success(int statusCode, Header[] headers, String response);

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String response = "";
        if (responseBody != null) {
            try {
                // Decoded with the handler's configured charset; if that charset name is
                // unsupported, the platform default is used.
                response = new String(responseBody, getCharset());
            } catch (UnsupportedEncodingException e) {
                response = new String(responseBody);
            }
        }
        success(statusCode, headers, response);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // Status, body and error are ignored and success is not called, so a caller gets no signal
        // beyond the toast.
        ToastUtil.showToast(context, "网络异常");
    }
}
