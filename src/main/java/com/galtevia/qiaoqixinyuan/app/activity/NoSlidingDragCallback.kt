/*
 * An AppBarLayout drag callback whose canDrag always returns false, so touch drags cannot move the
 * bar.
 */
package com.galtevia.qiaoqixinyuan.app.activity

import android.support.design.widget.AppBarLayout

 class NoSlidingDragCallback : AppBarLayout.Behavior.DragCallback() {
    override fun canDrag(appBarLayout: AppBarLayout): Boolean {
        return false
    }
}
