// Stand-in for MarqueeView (com.sunfusheng.marqueeview), which Maven Central does not serve: one line that scrolls the
// given text as a marquee; a click on it is reported as a click on item 0.
package com.sunfusheng.marqueeview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class MarqueeView extends TextView {

    public interface OnItemClickListener {
        void onItemClick(int position, TextView textView);
    }

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    /**
     * The library's MarqueeView flips the text upward piece by piece; here it scrolls sideways in
     * one line.
     */
    public void startWithText(String text) {
        setText(text);
        setSelected(true);
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(0, MarqueeView.this);
            }
        });
    }
}
