/*
 * Lists psbean entries in a single row layout, where an entry whose price is null is drawn as a
 * bold heading showing only its name. Any other entry shows "name(unit)" with a "￥"-prefixed
 * price.
 */
package com.galtevia.qiaoqixinyuan.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtevia.qiaoqixinyuan.R;
import com.galtevia.qiaoqixinyuan.app.bean.psbean;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品价格列表adapter
 * 没有价格的条目作为标题加粗显示,有价格的条目显示名称、单位和价格
 */

public class Adapter_proset extends RecyclerView.Adapter<Adapter_proset.vh> {
    /**
     * The constructor stores the caller's list reference, not a copy.
     */
    private List<psbean> items = new ArrayList<>();
    private Context context;

    public Adapter_proset(Context context, List<psbean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public vh onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_proset, parent, false);
        return new vh(v);
    }

    @Override
    public void onBindViewHolder(vh holder, int position) {
        final psbean bean = items.get(position);
        // Only null marks a heading; an empty-string price still gets a priced row showing "￥".
        // Both branches set visibility and boldness, because recycled holders keep those settings.
        // For example, name "蔬菜", unit "斤" and price "3.5" produce "蔬菜(斤)" and "￥3.5".
        if (bean.getPrice() == null) {
            holder.tv_dian.setVisibility(View.GONE);
            holder.tv_price.setVisibility(View.GONE);
            holder.tv_name.setText(bean.getName());
            holder.tv_name.getPaint().setFakeBoldText(true);
        } else {
            holder.tv_dian.setVisibility(View.VISIBLE);
            holder.tv_price.setVisibility(View.VISIBLE);
            holder.tv_price.setText("￥" + bean.getPrice());
            holder.tv_name.setText(bean.getName() + "(" + bean.getUnit() + ")");
            // Bold is turned off explicitly, since a holder last used for a heading would
            // otherwise keep bold text.
            holder.tv_name.getPaint().setFakeBoldText(false);
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class vh extends RecyclerView.ViewHolder {
        private TextView tv_dian, tv_price, tv_name;

        public vh(View itemView) {
            super(itemView);
            tv_dian = (TextView) itemView.findViewById(R.id.tv_dian);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
        }
    }
}
