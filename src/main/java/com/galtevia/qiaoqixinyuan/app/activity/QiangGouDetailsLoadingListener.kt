package com.galtevia.qiaoqixinyuan.app.activity

import com.example.xrecyclerview.XRecyclerView

 class QiangGouDetailsLoadingListener(private val activity: QiangGouDetailsActivity) : XRecyclerView.LoadingListener{

    override fun onRefresh() {

    }


    override fun onLoadMore() {
        // Each load-more request starts a new thread, so loadMore runs off the main thread.
        Thread(LoadMoreRunnable(activity)).start()
    }
}
