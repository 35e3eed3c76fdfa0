/*
 * Shows cart goods as ListView rows of name, price and count, reusing row views through a
 * ViewHolder stored in each view's tag. The list comes from setCartsGoods and is treated as empty
 * while it is null; the setter does not notify the view, so a refresh has to be triggered
 * separately.
 */
package com.galtevia.qiaoqixinyuan.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galtevia.qiaoqixinyuan.R;
import com.galtevia.qiaoqixinyuan.app.bean.Cargoos_Bean;

import java.util.List;

public class Cargoods_Adapter extends BaseAdapter {
    public List<Cargoos_Bean.CartsGoods> cartsGoods;
    private Context context;


    public void setCartsGoods(List<Cargoos_Bean.CartsGoods> cartsGoods) {
        this.cartsGoods = cartsGoods;
    }

    @Override
    public int getCount() {

        // A null list gives zero rows, so getView is not asked for any row before setCartsGoods
        // has supplied data.
        return cartsGoods == null ? 0 : cartsGoods.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every row; row data is read directly from cartsGoods in getView.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The context is taken from the parent on each call, since no constructor sets it.
        context = viewGroup.getContext();
        ViewHolder holder;
        // A null view means a new row: it is inflated once and its holder is kept in the tag, and
        // recycled views reuse that holder instead of looking up their children again.
        if (view == null) {
            view = View.inflate(context, R.layout.goods_list_item, null);

            holder = new ViewHolder(view);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.iv_pop_xiangqing_title.setText(cartsGoods.get(i).goodsName);
        holder.iv_pop_xiangqing_price.setText(cartsGoods.get(i).goodsPrice);
        holder.tv_pop_xiangqing_nub.setText(cartsGoods.get(i).goodsNum);

        return view;
    }

    public static class ViewHolder {
        public View rootView;
        public TextView iv_pop_xiangqing_title;
        public TextView iv_pop_xiangqing_price;
        public TextView tv_pop_xiangqing_nub;

        public  ViewHolder(View rootView) {
            this.rootView = rootView;
            this.iv_pop_xiangqing_title = (TextView) rootView.findViewById(R.id.iv_pop_xiangqing_title);
            this.iv_pop_xiangqing_price = (TextView) rootView.findViewById(R.id.iv_pop_xiangqing_price);
            this.tv_pop_xiangqing_nub = (TextView) rootView.findViewById(R.id.tv_pop_xiangqing_nub);
        }
    }


}
