/*
 * Calls the detail activity's loadMore only when its isType is not "0".
 */
package com.galtevia.qiaoqixinyuan.app.activity

 class LoadMoreRunnable(private val activity: QiangGouDetailsActivity) : Runnable{
    override fun run() {
        if (activity.isType != "0") {
            activity.loadMore()
        }
    }
}
