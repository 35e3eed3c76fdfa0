/*
 * Shows a goods detail screen from the goods and merchant ids. The lines for merchant name and
 * activity type are added only when a caller sent those extras.
 */
package com.galtevia.qiaoqixinyuan.app.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.galtevia.qiaoqixinyuan.R;
import com.galtevia.qiaoqixinyuan.app.base.BaseActivity;

/**
 * 商品详情：goodsId、shangjiaid，部分调用方另传 shangjianame（Dianpu2Activity）或
 * huodongtype（QiangGouDetailsActivity）。
 */
public class Shangpin_xiangqing_Activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shangpin_xiangqing);
        String goodsId = getIntent().getStringExtra("goodsId");
        String shangjiaid = getIntent().getStringExtra("shangjiaid");
        String shangjianame = getIntent().getStringExtra("shangjianame");
        String huodongtype = getIntent().getStringExtra("huodongtype");
        // The two ids are always shown; the optional lines below are appended in a fixed order
        // after them.
        String text = "商品ID：" + goodsId + "\n商家ID：" + shangjiaid;
        if (shangjianame != null) {
            text = text + "\n商家名称：" + shangjianame;
        }
        if (huodongtype != null) {
            text = text + "\n活动类型：" + huodongtype;
        }
        ((TextView) findViewById(R.id.tv_title)).setText("商品详情");
        ((TextView) findViewById(R.id.tv_content)).setText(text);
    }
}
