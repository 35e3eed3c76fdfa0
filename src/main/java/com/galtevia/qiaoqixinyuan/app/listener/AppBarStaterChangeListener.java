/*
 * Maps the app bar's vertical offset to three states and calls onStateChanged only when the state
 * changes, so subclasses are not flooded during a scroll.
 */
package com.galtevia.qiaoqixinyuan.app.listener;

import android.support.design.widget.AppBarLayout;

/**
 * Turns the AppBarLayout offset into three states and reports each change of state once.
 */
public abstract class AppBarStaterChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    /**
     * Starts as IDLE, so a first offset partway through reports nothing; a first offset of 0
     * reports EXPANDED.
     */
    private State mCurrentState = State.IDLE;

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        State state;
        // An offset of 0 means fully open; it is tested first, so a bar with a total scroll range
        // of 0 counts as expanded.
        if (verticalOffset == 0) {
            state = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            state = State.COLLAPSED;
        } else {
            state = State.IDLE;
        }
        // Repeated offsets in the same state are dropped here.
        if (state != mCurrentState) {
            mCurrentState = state;
            onStateChanged(appBarLayout, state);
        }
    }

    /**
     * Subclasses react here; it runs on the same call as the offset change.
     */
    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}
