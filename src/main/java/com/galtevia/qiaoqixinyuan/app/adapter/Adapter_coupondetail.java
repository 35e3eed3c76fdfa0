/*
 * Shows a user's coupons as ListView cards built from CouponlistBean items. getView reuses rows
 * through a ViewHolder stored in the view tag. It fills in the shop, code, amounts and validity,
 * then sets the status label and background by whether the coupon is used, expired or usable. The
 * two taps on a card lead to the coupon's shop or to show_code, which checks the coupon again
 * before opening CouponCodeActivity. Expiry is compared at day precision, against midnight of
 * today.
 */
package com.galtevia.qiaoqixinyuan.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevia.qiaoqixinyuan.R;
import com.galtevia.qiaoqixinyuan.app.Dianpu3Activity;
import com.galtevia.qiaoqixinyuan.app.activity.CouponCodeActivity;
import com.galtevia.qiaoqixinyuan.app.bean.CouponlistBean;
import com.galtevia.qiaoqixinyuan.app.util.ImageLoaderUtil;
import com.galtevia.qiaoqixinyuan.app.util.StringUtil;
import com.galtevia.qiaoqixinyuan.app.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 优惠券详情页适配器
 */
public class Adapter_coupondetail extends BaseAdapter {

    private Context context;
    private List<CouponlistBean> items;

    public Adapter_coupondetail(Context context, List<CouponlistBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is no recycled view. Otherwise the holder comes
        // back from the tag, so every field set below must be reset on each bind.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_couponlist, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CouponlistBean bean = items.get(position);
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");

        holder.tv_shopname.setText(bean.shopname);
        holder.tv_code.setText(bean.code);

        ImageLoader.getInstance().displayImage(bean.shopimg, holder.iv_shopimg, ImageLoaderUtil.DIO());

        // Relative image paths get the host string and a slash prepended, the same way as the
        // goods images.
        if (bean.shopimg != null) {
            if (bean.shopimg.startsWith("http")) {
                ImageLoader.getInstance().displayImage(bean.shopimg, holder.iv_shopimg, ImageLoaderUtil.DIO());
            } else {
                ImageLoader.getInstance().displayImage(context.getResources().getString(R.string.host) + "/" + bean.shopimg, holder.iv_shopimg, ImageLoaderUtil.DIO());
            }
        }

        // discount and reqcount must be non-null, because doubleValue is called on both.
        holder.tv_discount.setText(StringUtil.parsedouble(bean.discount.doubleValue()));
        holder.tv_reqcount.setText("满" + StringUtil.parsedouble(bean.reqcount.doubleValue()) + "元减" + StringUtil.parsedouble(bean.discount.doubleValue()) + "元");
        // validtype must be non-null here. A value of 1 shows a fixed window from validsdate to
        // validdate, and any other value shows fdate to validdate.
        if (bean.validtype.intValue() == 1) {
            holder.tv_valid.setText("有效期:" + sdf2.format(bean.validsdate) + "至" + sdf2.format(bean.validdate));
        } else {
            holder.tv_valid.setText("有效期:" + sdf2.format(bean.fdate) + "-" + sdf2.format(bean.validdate));
        }

        // A non-null udate means the coupon is used, so it gets the gray background whatever its
        // dates.
        if (bean.udate != null) {//已使用
            holder.tv_modify.setText("已使用");
            holder.ll_left.setBackgroundResource(R.drawable.bg_all_corner2);
            holder.ll_right.setBackgroundResource(R.drawable.bg_all_corner2);

        } else {//未使用
            // Formatting and then parsing today's date drops the time, so now becomes midnight. A
            // coupon whose validdate is today's midnight stays 去使用 all day, while one dated
            // yesterday shows 已过期. If parsing fails, now stays the current instant.
            String nowdate = sdf2.format(new Date());
            Date now = new Date();
            try {
                now = sdf2.parse(nowdate);
            } catch (Exception e) {
                Log.e("日期格式化失败", e.toString());
            }

            //如果是过期，显示
            if (bean.validdate.getTime() < now.getTime()) {
                holder.tv_modify.setText("已过期");
                holder.ll_left.setBackgroundResource(R.drawable.bg_all_corner2);
                holder.ll_right.setBackgroundResource(R.drawable.bg_all_corner2);
            } else {
                holder.tv_modify.setText("去使用");
                holder.ll_left.setBackgroundResource(R.drawable.bg_coupon);
                holder.ll_right.setBackgroundResource(R.drawable.bg_coupon);
            }
        }

        // Listeners are set again on every bind, so a recycled row acts on its current position.
        holder.tv_gotoshop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoshop(position);
            }
        });
        holder.tv_modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on a used coupon do nothing here. show_code makes the remaining checks.
                if (bean.udate == null) {
                    show_code(position);
                }
            }
        });

        return convertView;
    }

    /**
     * Caches the card's views so that findViewById runs only once per inflated row.
     */
    public static class ViewHolder {
        public View rootView;
        public ImageView iv_shopname;
        public TextView tv_shopname;
        public TextView tv_gotoshop;
        public ImageView iv_gotoshop;
        public LinearLayout ll_content;
        public LinearLayout ll_left;
        public LinearLayout ll_right;
        public TextView tv_code;
        public ImageView iv_shopimg;
        public TextView tv_discount;
        public TextView tv_reqcount;
        public TextView tv_valid;
        public TextView tv_modify;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.iv_shopname = (ImageView) rootView.findViewById(R.id.iv_shopname);
            this.tv_shopname = (TextView) rootView.findViewById(R.id.tv_shopname);
            this.tv_gotoshop = (TextView) rootView.findViewById(R.id.tv_gotoshop);
            this.iv_gotoshop = (ImageView) rootView.findViewById(R.id.iv_gotoshop);
            this.ll_content = (LinearLayout) rootView.findViewById(R.id.ll_content);
            this.ll_left = (LinearLayout) rootView.findViewById(R.id.ll_left);
            this.ll_right = (LinearLayout) rootView.findViewById(R.id.ll_right);
            this.tv_code = (TextView) rootView.findViewById(R.id.tv_code);
            this.iv_shopimg = (ImageView) rootView.findViewById(R.id.iv_shopimg);
            this.tv_discount = (TextView) rootView.findViewById(R.id.tv_discount);
            this.tv_reqcount = (TextView) rootView.findViewById(R.id.tv_reqcount);
            this.tv_valid = (TextView) rootView.findViewById(R.id.tv_valid);
            this.tv_modify = (TextView) rootView.findViewById(R.id.tv_modify);
        }
    }

    //跳转到使用优惠券的店铺
    private void gotoshop(int position) {
        // Prepending "" turns shopid into a String extra whatever its declared type.
        CouponlistBean bean = items.get(position);
        Intent intent = new Intent(context, Dianpu3Activity.class);
        intent.putExtra("shangjiaid", "" + bean.shopid);
        context.startActivity(intent);
    }

    //检查优惠券是否可用，可用时打开券码页
    private void show_code(int postion) {

        // Checks run in a fixed order: used, not yet started, then expired. Only a coupon that
        // passes all three opens its code page.
        CouponlistBean bean = items.get(postion);

        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
        String nowdate = sdf2.format(new Date());
        Date now = new Date();
        try {
            now = sdf2.parse(nowdate);
        } catch (Exception e) {
            Log.e("日期格式化失败", e.toString());
        }

        if (bean.udate != null) {//已使用
            ToastUtil.showToast(context, "优惠券已使用");
        } else {
            //判断时间
            if (bean.validtype != null && bean.validtype == 1 && bean.validsdate.getTime() > new Date().getTime()) {
                // The start check applies only when validtype is 1, and it compares against the
                // exact current time rather than midnight.
                ToastUtil.showToast(context, "未到使用日期");
            } else if (bean.validdate.getTime() < now.getTime()) {
                // This uses the same midnight-of-today comparison as getView, so the list label
                // and this check agree on expiry.
                ToastUtil.showToast(context, "优惠券已过期");
            } else {
                // The code page receives the coupon code, the shop name and the fnote text as
                // string extras.
                Intent intent = new Intent(context, CouponCodeActivity.class);
                intent.putExtra("code", bean.code);
                intent.putExtra("shopname", bean.shopname);
                intent.putExtra("fnote", bean.fnote);
                context.startActivity(intent);
            }
        }


    }
}
