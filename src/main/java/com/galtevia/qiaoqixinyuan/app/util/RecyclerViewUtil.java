/*
 * Attaches the scroll listener at construction; the load-more callback can be set or swapped
 * later, and idle events before that are dropped.
 */
package com.galtevia.qiaoqixinyuan.app.util;

import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore when the list comes to rest scrolled to its bottom.
 */
public class RecyclerViewUtil {
    private RecyclerViewLoadMoreListener loadMoreListener;

    public RecyclerViewUtil(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // This fires on every stop at the bottom, not just once, so repeated flings at the
                // end call onLoadMore again; a list too short to scroll counts as being at the
                // bottom.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && loadMoreListener != null
                        && !recyclerView.canScrollVertically(1)) {
                    loadMoreListener.onLoadMore();
                }
            }
        });
    }

    public void setRecyclerViewLoadMoreListener(RecyclerViewLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public interface RecyclerViewLoadMoreListener {
        void onLoadMore();
    }
}
