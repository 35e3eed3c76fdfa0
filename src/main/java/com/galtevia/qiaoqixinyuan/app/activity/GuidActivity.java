/*
 * Shows the guide once and marks it as seen, whether the user taps the enter button or presses
 * back. Either path writes the same flag, then opens the main screen and closes itself.
 */
package com.galtevia.qiaoqixinyuan.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galtevia.qiaoqixinyuan.R;
import com.galtevia.qiaoqixinyuan.app.base.BaseActivity;

/**
 * 引导页：SplashActivity 在首次启动时打开。离开时写入 enterApp/isApp = false，
 * 之后启动直接进入 MainActivity。
 */
public class GuidActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guid);
        findViewById(R.id.btn_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enter();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back does not leave the app from here; it goes through the same enter step as the
        // button.
        enter();
    }

    /**
     * 写入与 SplashActivity 读取时相同的文件和键，然后进入主页。
     */
    private void enter() {
        // apply updates the in-memory preferences at once and writes the file in the background,
        // so the flag is already false for this process.
        getSharedPreferences("enterApp", Context.MODE_PRIVATE).edit().putBoolean("isApp", false).apply();
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the guide from the back stack, so back from the main screen does not
        // show it again.
        finish();
    }
}
