/*
 * Shows a category's goods screen, using the category name as the title and printing the id and
 * name.
 */
package com.galtevia.qiaoqixinyuan.app.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.galtevia.qiaoqixinyuan.R;
import com.galtevia.qiaoqixinyuan.app.base.BaseActivity;

/**
 * 分类商品：fenlei_id 为分类id（"0" 为全部），fenlei_name 为分类名。
 */
public class Shangpin_Activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shangpin);
        String fenlei_id = getIntent().getStringExtra("fenlei_id");
        // A category id of "0" stands for all goods; the name is used unchanged as the screen
        // title.
        String fenlei_name = getIntent().getStringExtra("fenlei_name");
        ((TextView) findViewById(R.id.tv_title)).setText(fenlei_name);
        ((TextView) findViewById(R.id.tv_content)).setText("分类ID：" + fenlei_id + "\n分类名称：" + fenlei_name);
    }
}
