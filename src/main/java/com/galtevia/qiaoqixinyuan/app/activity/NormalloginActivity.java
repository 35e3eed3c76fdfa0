/*
 * Shows the account-and-password login screen with its title set; nothing is read from the intent.
 */
package com.galtevia.qiaoqixinyuan.app.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.galtevia.qiaoqixinyuan.R;
import com.galtevia.qiaoqixinyuan.app.base.BaseActivity;

/**
 * 账号密码登录（LoginActivity 打开，不带参数）。
 */
public class NormalloginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is set in code, not by the layout.
        setContentView(R.layout.activity_normal_login);
        ((TextView) findViewById(R.id.tv_title)).setText("账号密码登录");
    }
}
