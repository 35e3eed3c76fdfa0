/*
 * Makes a RecyclerView act as a paged grid of ROWS x COLUMNS cells scrolled sideways. When a
 * PagingAdapter is set, its list is padded to whole pages and reordered so each page reads row by
 * row. A fling goes to the next or previous page, and a drag that stops in between snaps to the
 * nearest page. Taps go through a gesture detector to the adapter when the adapter implements
 * OnItemClickListener, and taps on padding cells are ignored.
 */
package com.galtevia.qiaoqixinyuan.app.pagegridview;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of ROWS x COLUMNS cells per page that scrolls sideways one page at a time. The adapter's
 * data is filled up to whole pages with its getEmpty() item and put in page order; a tap on a
 * real cell goes to the adapter if it is an OnItemClickListener.
 */
public class PageGridView extends RecyclerView {
    /**
     * Rows of the horizontal grid, used as its span count; together with COLUMNS it gives 8 cells
     * a page.
     */
    private static final int ROWS = 2;
    private static final int COLUMNS = 4;

    private OnItemClickListener mOnItemClickListener;

    public PageGridView(Context context) {
        this(context, null);
    }

    public PageGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A horizontal grid fills each column top to bottom before moving right, which is why
        // arrange reorders the data.
        setLayoutManager(new GridLayoutManager(context, ROWS, GridLayoutManager.HORIZONTAL, false));
        final GestureDetectorCompat gestureDetector = new GestureDetectorCompat(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View child = findChildViewUnder(e.getX(), e.getY());
                if (child != null && mOnItemClickListener != null) {
                    int position = getChildAdapterPosition(child);
                    // Padding cells are skipped, so the listener receives only positions of real
                    // items.
                    if (position != NO_POSITION && !(getAdapter() instanceof PagingAdapter
                            && ((PagingAdapter) getAdapter()).isEmptyItem(position))) {
                        mOnItemClickListener.onItemClick(PageGridView.this, position);
                    }
                }
                return true;
            }
        });
        // The detector only watches the touches; returning false leaves scrolling and child
        // touches to RecyclerView.
        addOnItemTouchListener(new SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                gestureDetector.onTouchEvent(e);
                return false;
            }
        });
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Must run before super.setAdapter, so the grid reads the padded, reordered list from the
        // start with no change notification.
        if (adapter instanceof PagingAdapter) {
            ((PagingAdapter) adapter).arrange(ROWS, COLUMNS);
        }
        // The listener is taken from the adapter itself; any other adapter clears it, so taps are
        // dropped.
        mOnItemClickListener = adapter instanceof OnItemClickListener ? (OnItemClickListener) adapter : null;
        super.setAdapter(adapter);
    }

    /**
     * A fling moves to the next or the previous page.
     */
    @Override
    public boolean fling(int velocityX, int velocityY) {
        int width = getWidth();
        int offset = computeHorizontalScrollOffset();
        // Integer division gives the page whose left edge is at or before the current offset.
        int page = offset / width;
        // A positive velocity moves forward; zero or negative settles back on that page. With
        // width 1000 and offset 1300, forward scrolls by 700 and back by -300.
        if (velocityX > 0) {
            page++;
        }
        smoothScrollBy(page * width - offset, 0);
        // Returning true consumes the fling, so RecyclerView's own fling does not run.
        return true;
    }

    /**
     * A drag that ends between pages settles on the nearer page.
     */
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && getWidth() > 0) {
            int offset = computeHorizontalScrollOffset();
            // Rounds to the nearer page: offset 1600 with width 1000 gives page 2, so dx is 400.
            int page = Math.round((float) offset / getWidth());
            int dx = page * getWidth() - offset;
            // When the snap scroll ends, the state is idle again with dx 0, which stops the loop.
            if (dx != 0) {
                smoothScrollBy(dx, 0);
            }
        }
    }

    public abstract static class PagingAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        /**
         * The padding items added by arrange, kept so taps on them can be recognised.
         */
        private List<Object> empties = new ArrayList<>();

        /**
         * The adapter's own list; it is padded and reordered in place.
         */
        public abstract List getData();

        /**
         * An item for a cell with nothing in it.
         */
        public abstract Object getEmpty();

        /**
         * Matches by List.contains, so it relies on the padding items' equals.
         */
        boolean isEmptyItem(int position) {
            return empties.contains(getData().get(position));
        }

        /**
         * Pads the data to whole pages and orders each page column by column, the order in which a
         * horizontal grid lays its cells, so that the page reads row by row.
         */
        @SuppressWarnings("unchecked")
        void arrange(int rows, int columns) {
            List data = getData();
            int pageSize = rows * columns;
            // Adds one getEmpty() result per missing cell; 10 items with 8 per page get 6 padding
            // items, 16 in all.
            while (data.size() % pageSize != 0) {
                Object empty = getEmpty();
                empties.add(empty);
                data.add(empty);
            }
            List<Object> ordered = new ArrayList<>();
            for (int start = 0; start < data.size(); start += pageSize) {
                for (int p = 0; p < pageSize; p++) {
                    // Cell p goes to row p % rows and column p / rows. With 2 rows and 4 columns,
                    // the page takes items 0,4,1,5,2,6,3,7, so the top row shows 0 to 3 and the
                    // bottom row shows 4 to 7.
                    ordered.add(data.get(start + (p % rows) * columns + p / rows));
                }
            }
            // Replaces the contents of the same list object, so the adapter sees the new order
            // through getData.
            data.clear();
            data.addAll(ordered);
        }
    }

    /**
     * Implemented by the adapter; position is an adapter position in the reordered list.
     */
    public interface OnItemClickListener {
        void onItemClick(PageGridView gridView, int position);
    }
}
