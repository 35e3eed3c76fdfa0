/*
 * Binds merchant rows for the home list and asks for the next page when the last row is drawn. It
 * reads the caller's list directly, so the caller fills that list and calls notifyDataSetChanged.
 * Rows reuse views through a VH stored in the view's tag. Optional views are set to VISIBLE or
 * GONE on every bind, so a recycled row never keeps another merchant's state.
 */
package com.galtevia.qiaoqixinyuan.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtevia.qiaoqixinyuan.R;
import com.galtevia.qiaoqixinyuan.app.bean.CouponBean;
import com.galtevia.qiaoqixinyuan.app.bean.Home_Bean;
import com.galtevia.qiaoqixinyuan.app.util.ImageLoaderUtil;
import com.galtevia.qiaoqixinyuan.app.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Merchant rows of the home list: picture, name, distance, the shop's activity and its coupons.
 * Binding the last row asks the callback for the next page.
 */
public class Home_list_shangjia_Adapter extends BaseAdapter {
    /**
     * Owned by the caller and read live; the adapter never copies or changes it.
     */
    private List<Home_Bean.Shangjiamodel> items;
    private Context context;
    /**
     * Optional; when unset, reaching the last row does nothing.
     */
    private do_get_more callback;

    public Home_list_shangjia_Adapter(List<Home_Bean.Shangjiamodel> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void setCallback(do_get_more callback) {
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VH vh;
        // A new view is inflated only when nothing can be recycled; otherwise the holder saved in
        // the tag saves the findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.home_list_shangjia_item, parent, false);
            vh = new VH(convertView);
            convertView.setTag(vh);
        } else {
            vh = (VH) convertView.getTag();
        }
        Home_Bean.Shangjiamodel shangjiamodel = items.get(position);

        //商家图片
        if (shangjiamodel.shangjiaimage != null) {
            // Paths starting with "http" are used as they are; other paths are joined to the host
            // string with a slash, so "img/a.jpg" becomes host + "/img/a.jpg".
            if (shangjiamodel.shangjiaimage.startsWith("http")) {
                ImageLoader.getInstance().displayImage(shangjiamodel.shangjiaimage, vh.iv_shangjia_image, ImageLoaderUtil.DIO());
            } else {
                ImageLoader.getInstance().displayImage(context.getResources().getString(R.string.host) + "/" + shangjiamodel.shangjiaimage, vh.iv_shangjia_image, ImageLoaderUtil.DIO());
            }
        }
        vh.tv_shangjia_name.setText(shangjiamodel.shangjianame);
        vh.tv_shangjia_juli.setText(shangjiamodel.shangjiajuli);

        //活动: "0" 满减, "1" 折扣, 其他 特价
        if (StringUtil.isEmpty(shangjiamodel.activityother)) {
            vh.tv_shangjia_huodong.setVisibility(View.GONE);
        } else {
            vh.tv_shangjia_huodong.setVisibility(View.VISIBLE);
            if (shangjiamodel.activityother.equals("0")) {
                vh.tv_shangjia_huodong.setText(shangjiamodel.activityfullreduction);
            } else if (shangjiamodel.activityother.equals("1")) {
                vh.tv_shangjia_huodong.setText(shangjiamodel.activityfullreduction + "折");
            } else {
                vh.tv_shangjia_huodong.setText("特价");
            }
        }

        //优惠券
        String text_coupon = "";
        // A null coupon list is treated like an empty one, and the empty string decides whether
        // the line is shown.
        if (shangjiamodel.list_coupon != null) {
            for (CouponBean coupon : shangjiamodel.list_coupon) {
                // A space goes before every coupon but the first, so the coupons come out as one
                // line separated by single spaces.
                if (!text_coupon.equals("")) {
                    text_coupon = text_coupon + " ";
                }
                // Each coupon is 满 then reqcount then 减 then discount, with both numbers passed
                // through StringUtil.parsedouble.
                text_coupon = text_coupon + "满" + StringUtil.parsedouble(coupon.reqcount) + "减" + StringUtil.parsedouble(coupon.discount);
            }
        }
        if (text_coupon.equals("")) {
            vh.tv_shangjia_coupon.setVisibility(View.GONE);
        } else {
            vh.tv_shangjia_coupon.setVisibility(View.VISIBLE);
            vh.tv_shangjia_coupon.setText(text_coupon);
        }

        // This fires every time the last row is bound, including when it is drawn again after
        // scrolling, so get_more can be called more than once per page.
        if (position == items.size() - 1 && callback != null) {
            callback.get_more();
        }
        return convertView;
    }

    /**
     * Implemented by the list's owner to load and append the next page of merchants.
     */
    public interface do_get_more {
        void get_more();
    }

    /**
     * Caches one row's views; it is stored as the row view's tag.
     */
    class VH {
        ImageView iv_shangjia_image;
        TextView tv_shangjia_name, tv_shangjia_juli, tv_shangjia_huodong, tv_shangjia_coupon;

        VH(View view) {
            iv_shangjia_image = (ImageView) view.findViewById(R.id.iv_shangjia_image);
            tv_shangjia_name = (TextView) view.findViewById(R.id.tv_shangjia_name);
            tv_shangjia_juli = (TextView) view.findViewById(R.id.tv_shangjia_juli);
            tv_shangjia_huodong = (TextView) view.findViewById(R.id.tv_shangjia_huodong);
            tv_shangjia_coupon = (TextView) view.findViewById(R.id.tv_shangjia_coupon);
        }
    }
}
