// Stand-in for the app-private PullToRefresh library (com.xfb.user.custom.view.pulltofresh.library), which Maven Central
// does not serve: wraps a scrolling view and tells its listener when the user pulls down or up to refresh.
package com.xfb.user.custom.view.pulltofresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> onRefreshListener;
    private boolean refreshing;

    protected PullToRefreshBase(Context context, AttributeSet attrs, T refreshableView) {
        super(context, attrs);
        setOrientation(VERTICAL);
        this.refreshableView = refreshableView;
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.onRefreshListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** What the user's pull from the top does: starts a refresh and tells the listener. */
    public void pullDownToRefresh() {
        if (!refreshing && (mode == Mode.PULL_FROM_START || mode == Mode.BOTH)) {
            setRefreshing(true, true);
            if (onRefreshListener != null) {
                onRefreshListener.onPullDownToRefresh(this);
            }
        }
    }

    /** What the user's pull from the bottom does: starts a refresh and tells the listener. */
    public void pullUpToRefresh() {
        if (!refreshing && (mode == Mode.PULL_FROM_END || mode == Mode.BOTH)) {
            setRefreshing(true, false);
            if (onRefreshListener != null) {
                onRefreshListener.onPullUpToRefresh(this);
            }
        }
    }

    public void onRefreshComplete() {
        setRefreshing(false, true);
    }

    private void setRefreshing(boolean refreshing, boolean fromStart) {
        this.refreshing = refreshing;
        showRefreshing(refreshing, fromStart);
    }

    /** Shows or hides the refreshing indicator. */
    protected abstract void showRefreshing(boolean refreshing, boolean fromStart);
}
