// Stand-in for the app-private XRecyclerView (com.example.xrecyclerview), which Maven Central does not serve: a RecyclerView
// that asks its LoadingListener for more when the user scrolls to the last item, until noMoreLoading().
package com.example.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private LoadingListener loadingListener;
    // The stand-in has no pull header of its own; the flag is only kept.
    private boolean pullRefreshEnabled = true;
    private volatile boolean loadingMore;
    private volatile boolean noMore;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    loadMoreIfAtEnd();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    loadMoreIfAtEnd();
                }
            }
        });
    }

    private void loadMoreIfAtEnd() {
        if (loadingListener == null || loadingMore || noMore
                || !(getLayoutManager() instanceof LinearLayoutManager) || getAdapter() == null) {
            return;
        }
        int last = getAdapter().getItemCount() - 1;
        if (last >= 0 && ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition() == last) {
            loadingMore = true;
            loadingListener.onLoadMore();
        }
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    /** Starts over: loading more is possible again, and the listener is told to refresh. */
    public void onRefresh() {
        noMore = false;
        loadingMore = false;
        if (loadingListener != null) {
            loadingListener.onRefresh();
        }
    }

    public void loadMoreComplete() {
        loadingMore = false;
    }

    public void noMoreLoading() {
        loadingMore = false;
        noMore = true;
    }
}
