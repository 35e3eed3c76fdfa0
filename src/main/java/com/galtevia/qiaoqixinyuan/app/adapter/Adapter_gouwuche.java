/*
 * Binds one shopping-cart row per shop: the shop name, a total item count summed from each good's
 * quantity, and up to four thumbnail slots filled from that shop's goods. Thumbnail URLs that
 * don't start with http are prefixed with the host string resource and a slash, then loaded by
 * ImageLoader with ImageLoaderUtil.DIO() options. Clicks are not handled here. They are forwarded
 * as the row position to two optional callbacks: click_tv_more for the more button and shop
 * header, and if_clear for the clear button. The owner sets these through the setters, and the
 * adapter keeps a reference to the caller's list.
 */
package com.galtevia.qiaoqixinyuan.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevia.qiaoqixinyuan.R;
import com.galtevia.qiaoqixinyuan.app.bean.GouwucheBean;
import com.galtevia.qiaoqixinyuan.app.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Adapter_gouwuche extends RecyclerView.Adapter<Adapter_gouwuche.VH> {

    private Context context;
    /**
     * Optional; while null, taps on the more button and shop header do nothing.
     */
    private click_tv_more callback;
    /**
     * Optional; while null, taps on the clear button do nothing.
     */
    private if_clear callback_clear;
    private List<GouwucheBean.ItemsBean> items;

    public Adapter_gouwuche(List<GouwucheBean.ItemsBean> items, Context context) {

        this.items = items;
        this.context = context;
    }

    @Override
    public Adapter_gouwuche.VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_gouwuche, parent, false);
        return new Adapter_gouwuche.VH(v);
    }

    @Override
    public void onBindViewHolder(Adapter_gouwuche.VH holder, final int position) {

        GouwucheBean.ItemsBean bean = items.get(position);


        holder.tv_shopname.setText(bean.getShopname());
        int count = 0;
        // Quantities are stored as strings and summed with parseInt, so goods with goodsNum "2"
        // and "3" give 5. A non-numeric or null value makes parseInt throw NumberFormatException,
        // and the bind fails.
        for (int i = 0; i < bean.getCartsGoods().size(); i++) {
            GouwucheBean.ItemsBean.CartsGoodsBean bean_good = bean.getCartsGoods().get(i);
            count = count + Integer.parseInt(bean_good.getGoodsNum());
        }
        holder.tv_info.setText("共" + count + "件");


        // All four slots are made visible first because recycled holders may carry slots hidden by
        // an earlier, shorter list; each size branch below then hides only the slots it leaves
        // unused. With no goods at all, none of the branches runs, nothing is loaded and all four
        // slots stay visible.
        holder.iv1.setVisibility(View.VISIBLE);
        holder.iv2.setVisibility(View.VISIBLE);
        holder.iv3.setVisibility(View.VISIBLE);
        holder.iv4.setVisibility(View.VISIBLE);

        // The size branches are mutually exclusive. One, two or three goods fill that many slots
        // and hide the rest, and four or more fill all four slots from the first four goods only.
        if (bean.getCartsGoods().size() == 1) {
            String img_url0 = bean.getCartsGoods().get(0).getGoodImageUrl();
            if (!img_url0.startsWith("http")) {
                img_url0 = context.getResources().getString(R.string.host) + "/" + img_url0;
            }
            ImageLoader.getInstance().displayImage(img_url0, holder.iv1, ImageLoaderUtil.DIO());
            holder.iv2.setVisibility(View.INVISIBLE);
            holder.iv3.setVisibility(View.INVISIBLE);
            holder.iv4.setVisibility(View.INVISIBLE);
        }
        if (bean.getCartsGoods().size() == 2) {
            String img_url0 = bean.getCartsGoods().get(0).getGoodImageUrl();
            if (!img_url0.startsWith("http")) {
                img_url0 = context.getResources().getString(R.string.host) + "/" + img_url0;
            }

            String img_url1 = bean.getCartsGoods().get(1).getGoodImageUrl();
            if (!img_url1.startsWith("http")) {
                img_url1 = context.getResources().getString(R.string.host) + "/" + img_url1;
            }

            ImageLoader.getInstance().displayImage(img_url0, holder.iv1, ImageLoaderUtil.DIO());
            ImageLoader.getInstance().displayImage(img_url1, holder.iv2, ImageLoaderUtil.DIO());

            holder.iv3.setVisibility(View.INVISIBLE);
            holder.iv4.setVisibility(View.INVISIBLE);
        }
        if (bean.getCartsGoods().size() == 3) {
            String img_url0 = bean.getCartsGoods().get(0).getGoodImageUrl();
            if (!img_url0.startsWith("http")) {
                img_url0 = context.getResources().getString(R.string.host) + "/" + img_url0;
            }

            String img_url1 = bean.getCartsGoods().get(1).getGoodImageUrl();
            if (!img_url1.startsWith("http")) {
                img_url1 = context.getResources().getString(R.string.host) + "/" + img_url1;
            }

            String img_url2 = bean.getCartsGoods().get(2).getGoodImageUrl();
            if (!img_url2.startsWith("http")) {
                img_url2 = context.getResources().getString(R.string.host) + "/" + img_url2;
            }

            ImageLoader.getInstance().displayImage(img_url0, holder.iv1, ImageLoaderUtil.DIO());
            ImageLoader.getInstance().displayImage(img_url1, holder.iv2, ImageLoaderUtil.DIO());
            ImageLoader.getInstance().displayImage(img_url2, holder.iv3, ImageLoaderUtil.DIO());


            holder.iv4.setVisibility(View.INVISIBLE);
        }
        if (bean.getCartsGoods().size() >= 4) {
            String img_url0 = bean.getCartsGoods().get(0).getGoodImageUrl();
            if (!img_url0.startsWith("http")) {
                img_url0 = context.getResources().getString(R.string.host) + "/" + img_url0;
            }

            String img_url1 = bean.getCartsGoods().get(1).getGoodImageUrl();
            if (!img_url1.startsWith("http")) {
                img_url1 = context.getResources().getString(R.string.host) + "/" + img_url1;
            }
            String img_url2 = bean.getCartsGoods().get(2).getGoodImageUrl();
            if (!img_url2.startsWith("http")) {
                img_url2 = context.getResources().getString(R.string.host) + "/" + img_url2;
            }

            String img_url3 = bean.getCartsGoods().get(3).getGoodImageUrl();
            if (!img_url3.startsWith("http")) {
                img_url3 = context.getResources().getString(R.string.host) + "/" + img_url3;
            }

            ImageLoader.getInstance().displayImage(img_url0, holder.iv1, ImageLoaderUtil.DIO());
            ImageLoader.getInstance().displayImage(img_url1, holder.iv2, ImageLoaderUtil.DIO());
            ImageLoader.getInstance().displayImage(img_url2, holder.iv3, ImageLoaderUtil.DIO());
            ImageLoader.getInstance().displayImage(img_url3, holder.iv4, ImageLoaderUtil.DIO());
        }
        // iv_more and the count label are shown only when there are more goods than slots: a shop
        // with 5 goods shows both, while one with exactly 4 hides them.
        if (bean.getCartsGoods().size() > 4) {
            holder.iv_more.setVisibility(View.VISIBLE);
            holder.tv_info.setVisibility(View.VISIBLE);
        } else {
            holder.iv_more.setVisibility(View.INVISIBLE);
            holder.tv_info.setVisibility(View.INVISIBLE);
        }


        // The listeners capture the bind-time position, so callers receive this row's adapter
        // index as it was when the row was last bound.
        holder.iv_gotomore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.do_click_tv_more(position);
                }
            }
        });
        ((LinearLayout) holder.tv_shopname.getParent().getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.do_click_tv_more(position);
                }
            }
        });
        holder.iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback_clear != null) {
                    callback_clear.do_clear(position);
                }
            }
        });
    }

    /**
     * Receives the position of the row whose clear button was tapped; the adapter itself leaves
     * the list unchanged.
     */
    public interface if_clear {
        public void do_clear(int position);
    }

    public click_tv_more getCallback() {
        return callback;
    }

    public void setCallback(click_tv_more callback) {
        this.callback = callback;
    }

    /**
     * Receives the position of the row whose more button or shop header was tapped.
     */
    public interface click_tv_more {
        public void do_click_tv_more(int position);
    }

    public if_clear getCallback_clear() {
        return callback_clear;
    }

    public void setCallback_clear(if_clear callback_clear) {
        this.callback_clear = callback_clear;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * A static holder whose fields stay private; the enclosing adapter can still read them because
     * a nested class's private members are visible to its outer class.
     */
    public static class VH extends RecyclerView.ViewHolder {
        private TextView tv_shopname, tv_info;
        private ImageView iv_gotomore, iv1, iv2, iv3, iv4, iv_more, iv_clear;

        public VH(View itemView) {
            super(itemView);

            tv_shopname = (TextView) itemView.findViewById(R.id.tv_shopname);
            tv_info = (TextView) itemView.findViewById(R.id.tv_info);
            iv_gotomore = (ImageView) itemView.findViewById(R.id.iv_gotomore);
            iv1 = (ImageView) itemView.findViewById(R.id.iv1);
            iv2 = (ImageView) itemView.findViewById(R.id.iv2);
            iv3 = (ImageView) itemView.findViewById(R.id.iv3);
            iv4 = (ImageView) itemView.findViewById(R.id.iv4);
            iv_more = (ImageView) itemView.findViewById(R.id.iv_more);
            iv_clear = (ImageView) itemView.findViewById(R.id.iv_clear);


        }
    }
}
