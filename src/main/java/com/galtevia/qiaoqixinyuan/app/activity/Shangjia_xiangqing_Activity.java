/*
 * Shows a merchant's details as one block of text built from the intent's string extras. The name
 * line is added only when a caller passed it, and a null opening time shows as empty.
 */
package com.galtevia.qiaoqixinyuan.app.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.galtevia.qiaoqixinyuan.R;
import com.galtevia.qiaoqixinyuan.app.base.BaseActivity;

/**
 * 商家详情：shangjiaId、time（营业时间，可能为 null 或 ""）、putongNum、kehuNum，
 * Dianpu2Activity 和 Adapter_dianpu3 另传 name。
 */
public class Shangjia_xiangqing_Activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shangjia_xiangqing);
        String shangjiaId = getIntent().getStringExtra("shangjiaId");
        String time = getIntent().getStringExtra("time");
        String putongNum = getIntent().getStringExtra("putongNum");
        String kehuNum = getIntent().getStringExtra("kehuNum");
        String name = getIntent().getStringExtra("name");
        // Starts empty so the optional name line can come first and the other lines always follow
        // in the same order.
        String text = "";
        if (name != null) {
            text = "商家名称：" + name + "\n";
        }
        // Only time is guarded; putongNum and kehuNum are appended as they arrive.
        text = text + "商家ID：" + shangjiaId
                + "\n营业时间：" + (time == null ? "" : time)
                + "\n普通数量：" + putongNum
                + "\n客户数量：" + kehuNum;
        ((TextView) findViewById(R.id.tv_title)).setText("商家详情");
        ((TextView) findViewById(R.id.tv_content)).setText(text);
    }
}
