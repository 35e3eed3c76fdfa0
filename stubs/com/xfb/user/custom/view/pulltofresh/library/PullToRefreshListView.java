// Stand-in for the app-private PullToRefresh library (com.xfb.user.custom.view.pulltofresh.library), which Maven Central
// does not serve: a ListView whose first row is the stand-in's own refresh header.
package com.xfb.user.custom.view.pulltofresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {
    private final TextView headerText;

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs, new ListView(context));
        headerText = new TextView(context);
        headerText.setText("正在刷新...");
        headerText.setGravity(Gravity.CENTER);
        headerText.setPadding(0, 20, 0, 20);
        headerText.setVisibility(View.GONE);
        FrameLayout header = new FrameLayout(context);
        header.addView(headerText, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        getRefreshableView().addHeaderView(header, null, false);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    @Override
    protected void showRefreshing(boolean refreshing, boolean fromStart) {
        // Only a pull from the top shows in the header row; a pull from the bottom shows nothing.
        headerText.setVisibility(refreshing && fromStart ? View.VISIBLE : View.GONE);
    }
}
