/*
 * An AppBarLayout drag callback whose canDrag always returns true, so the bar can be dragged by
 * touch.
 */
package com.galtevia.qiaoqixinyuan.app.activity

import android.support.design.widget.AppBarLayout

 class SlidingDragCallback : AppBarLayout.Behavior.DragCallback() {

    override fun canDrag(appBarLayout: AppBarLayout): Boolean {
        return true
    }
}
