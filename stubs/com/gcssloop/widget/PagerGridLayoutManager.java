// Stand-in for pager-layoutmanager (com.gcssloop.widget), which Maven Central does not serve. The app only implements its
// page listener and never builds the layout manager, so only the listener is here.
package com.gcssloop.widget;

public class PagerGridLayoutManager {

    public interface PageListener {
        void onPageSizeChanged(int pageSize);

        void onPageSelect(int pageIndex);
    }
}
