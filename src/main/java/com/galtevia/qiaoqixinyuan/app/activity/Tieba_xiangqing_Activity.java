/*
 * Shows a post's details from its extras. The three type and id strings are always printed; the
 * list-only values are added only when the "position" key is present.
 */
package com.galtevia.qiaoqixinyuan.app.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.galtevia.qiaoqixinyuan.R;
import com.galtevia.qiaoqixinyuan.app.base.BaseActivity;

/**
 * 帖子详情：tiebaId、pingluntype、messagetype；从帖子列表（adapter_tiezi）打开时另有
 * position（int）、dianjiNum（int）、mid。
 */
public class Tieba_xiangqing_Activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tieba_xiangqing);
        Bundle extras = getIntent().getExtras();
        String text = "帖子ID：" + extras.getString("tiebaId")
                + "\n评论类型：" + extras.getString("pingluntype")
                + "\n消息类型：" + extras.getString("messagetype");
        // The presence of position marks an opening from the post list; getInt returns 0 for
        // dianjiNum if only position was sent.
        if (extras.containsKey("position")) {
            text = text + "\n位置：" + extras.getInt("position")
                    + "\n点击量：" + extras.getInt("dianjiNum")
                    + "\n发帖人ID：" + extras.getString("mid");
        }
        ((TextView) findViewById(R.id.tv_title)).setText("帖子详情");
        ((TextView) findViewById(R.id.tv_content)).setText(text);
    }
}
