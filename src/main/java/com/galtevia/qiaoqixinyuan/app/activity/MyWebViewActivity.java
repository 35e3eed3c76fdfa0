/*
 * Shows either the user agreement or the privacy policy as inline HTML, chosen by the int extra
 * "code". Any other code, including the default of 0 when the extra is absent, leaves the title
 * and web view as they were inflated.
 */
package com.galtevia.qiaoqixinyuan.app.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.galtevia.qiaoqixinyuan.R;
import com.galtevia.qiaoqixinyuan.app.base.BaseActivity;

/**
 * 协议页：code 1 为用户协议，code 4 为隐私政策（LoginActivity 传入 int）。
 */
public class MyWebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_web_view);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        WebView webView = (WebView) findViewById(R.id.wv_content);
        int code = getIntent().getIntExtra("code", 0);
        if (code == 1) {
            tv_title.setText("用户协议");
            // The HTML comes from a string constant and not a URL; the charset is given inside the
            // MIME type, and the encoding argument is null.
            webView.loadData("<p>用户协议</p><p>请在使用本应用前仔细阅读本协议。使用本应用即表示您同意本协议。</p>", "text/html; charset=UTF-8", null);
        } else if (code == 4) {
            tv_title.setText("隐私政策");
            webView.loadData("<p>隐私政策</p><p>我们只在提供服务所需的范围内使用您提供的信息。</p>", "text/html; charset=UTF-8", null);
        }
    }
}
