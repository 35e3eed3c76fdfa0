/*
 * Shows the search screen and prints the merchant id and search type it was opened with.
 */
package com.galtevia.qiaoqixinyuan.app.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.galtevia.qiaoqixinyuan.R;
import com.galtevia.qiaoqixinyuan.app.base.BaseActivity;

/**
 * 搜索：shangjiaId 为商家id（首页传 ""），code "0" 为首页搜索，"1" 为店内搜索。
 */
public class Search_Activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // An empty merchant id means a home-page search; both extras are shown as they arrive, so
        // an absent one prints as null.
        String shangjiaId = getIntent().getStringExtra("shangjiaId");
        String code = getIntent().getStringExtra("code");
        ((TextView) findViewById(R.id.tv_title)).setText("搜索");
        ((TextView) findViewById(R.id.tv_content)).setText("商家ID：" + shangjiaId + "\n搜索类型：" + code);
    }
}
