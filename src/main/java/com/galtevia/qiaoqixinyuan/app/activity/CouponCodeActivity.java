/*
 * Shows one coupon code as text, reading the code, shop name and usage note from the launching
 * intent.
 */
package com.galtevia.qiaoqixinyuan.app.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.galtevia.qiaoqixinyuan.R;
import com.galtevia.qiaoqixinyuan.app.base.BaseActivity;

/**
 * 优惠券码：code（券码）、shopname、fnote（使用说明），由 Adapter_coupondetail 传入。
 */
public class CouponCodeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_code);
        String code = getIntent().getStringExtra("code");
        String shopname = getIntent().getStringExtra("shopname");
        // Only fnote is guarded against null, so a missing note shows as an empty line; shopname
        // and code are concatenated as they arrive.
        String fnote = getIntent().getStringExtra("fnote");
        ((TextView) findViewById(R.id.tv_title)).setText("优惠券码");
        ((TextView) findViewById(R.id.tv_content)).setText("商家：" + shopname + "\n券码：" + code
                + "\n使用说明：" + (fnote == null ? "" : fnote));
    }
}
