/*
 * Holds one category grid cell's icon and name views so the RecyclerView adapter can bind them
 * without searching the view again.
 */
package com.galtevia.qiaoqixinyuan.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtevia.qiaoqixinyuan.R;

/**
 * Holder of an item_grid_fenlei cell: category icon and name.
 */
public class MyVH extends RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView tv_title;

    /**
     * Both views are looked up once here, when the holder is created.
     */
    public MyVH(View itemView) {
        super(itemView);
        tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        icon = (ImageView) itemView.findViewById(R.id.icon);
    }
}
