/*
 * Gives every screen the fields its subclasses share: the screen as context, a loading dialog and
 * the push registration id sent as token. All three are set in onCreate, so a subclass must call
 * super.onCreate before using any of them.
 */
package com.galtevia.qiaoqixinyuan.app.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.galtevia.qiaoqixinyuan.app.view.ProgressDialog;

import cn.jpush.android.api.JPushInterface;

/**
 * Base of every screen: the screen itself as context, its loading dialog and the push
 * registration id that the requests send as token.
 */
public class BaseActivity extends AppCompatActivity {
    protected Context context;
    protected Dialog dialog;
    protected String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        dialog = ProgressDialog.createLoadingDialog(context, "加载中...");
        // The push library's registration id is read once here; requests send it as the token.
        token = JPushInterface.getRegistrationID(context);
    }
}
