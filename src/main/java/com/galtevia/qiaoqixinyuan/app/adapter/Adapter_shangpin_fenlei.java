/*
 * Shows category names in a list where the row at `index` gets the theme text colour on white, and
 * every other row gets black text on a fully transparent background. A tap passes the row's
 * position to the itemclick callback, and the adapter never changes `index` itself. To move the
 * highlight, the caller must call setIndex and then refresh the adapter.
 */
package com.galtevia.qiaoqixinyuan.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtevia.qiaoqixinyuan.R;
import com.galtevia.qiaoqixinyuan.app.bean.Shangjia_shangpin_fenlei_Bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品分类适配器
 */
public class Adapter_shangpin_fenlei extends RecyclerView.Adapter<Adapter_shangpin_fenlei.VH> {
    private List<Shangjia_shangpin_fenlei_Bean.Shangpinfenlei> list_fenlei = new ArrayList<>();
    private Context context;
    /**
     * The default 0 highlights the first row, and a value outside the list highlights no row.
     */
    private int index = 0;
    private itemclick ic;

    /**
     * Does not notify the adapter, so visible rows keep their old colours until the caller
     * triggers a rebind.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public Adapter_shangpin_fenlei(Context context, List<Shangjia_shangpin_fenlei_Bean.Shangpinfenlei> list_fenlei) {
        this.context = context;
        this.list_fenlei = list_fenlei;
    }

    public itemclick getIc() {
        return ic;
    }

    public void setIc(itemclick ic) {
        this.ic = ic;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_popup_list, parent, false);
        return new VH(v);
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        Log.e("显示商品分类", position + "");
        holder.tv_classify.setText(list_fenlei.get(position).fenleiname);
        if (index == position) {
            holder.tv_classify.setTextColor(context.getResources().getColor(R.color.theme));
            holder.tv_classify.setBackgroundColor(Color.WHITE);
        } else {
            holder.tv_classify.setTextColor(context.getResources().getColor(R.color.black));
            // An alpha of 0 makes the colour fully transparent, so its RGB values have no visible
            // effect and whatever is behind the row shows through.
            holder.tv_classify.setBackgroundColor(Color.argb(00, 243, 243, 243));
        }
        holder.tv_classify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback set, taps are ignored. The position is the one captured when
                // the row was bound.
                if (ic != null) {
                    ic.click(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list_fenlei.size();
    }

    public static class VH extends RecyclerView.ViewHolder {
        private TextView tv_classify;

        public VH(View itemView) {
            super(itemView);
            tv_classify = (TextView) itemView.findViewById(R.id.tv_classify);
        }
    }

    public interface itemclick {
        public void click(int position);
    }

}
