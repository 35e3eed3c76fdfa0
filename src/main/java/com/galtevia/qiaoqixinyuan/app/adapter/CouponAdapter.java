/*
 * Binds coupons to RecyclerView rows showing the amount, threshold text, validity, claim limit and
 * a claim button that switches to a sold-out look once a total or per-day cap is reached. Tapping
 * the button passes the row position to an optional interface_lingqu listener, and tapping the
 * left area opens a dialog with the coupon's usage notes when it has any.
 */
package com.galtevia.qiaoqixinyuan.app.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevia.qiaoqixinyuan.R;
import com.galtevia.qiaoqixinyuan.app.bean.CouponBean;
import com.galtevia.qiaoqixinyuan.app.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.CouponViewHolder> {

    private Context context;
    private List<CouponBean> items;

    public CouponAdapter(Context context, List<CouponBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_coupon, parent, false);
        return new CouponViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CouponViewHolder holder, final int position) {
        CouponBean bean = items.get(position);
        holder.tv_discount.setText(StringUtil.parsedouble(bean.discount));
        // Threshold text joins both amounts as "满<reqcount>元减<discount>元", with each passed
        // through StringUtil.parsedouble first.
        holder.tv_reqcount.setText("满" + StringUtil.parsedouble(bean.reqcount) + "元减" + StringUtil.parsedouble(bean.discount) + "元");
        // Dates are shown as year-month-day, for example "2-digit month and day" form such as 05
        // and 09.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Only validtype 1 shows a fixed start-to-end date range; any other value shows a day
        // count after claiming.
        if (bean.validtype == 1) {
            holder.tv_valid.setText("固定日期:" + sdf.format(bean.validsdate) + "至" + sdf.format(bean.validedate));
        } else {
            holder.tv_valid.setText("有效期:" + bean.validcount + "天");
        }
        // A positive per-day limit takes precedence; a null or zero perday falls back to the
        // per-user limit.
        if (bean.perday != null && bean.perday > 0) {
            holder.tv_perday.setText("每日限领" + bean.perday + "张");
        } else {
            holder.tv_perday.setText("每人限领" + bean.peruser + "张");
        }

        // Null counts are replaced with 0 in the bean itself, so the comparisons below never unbox
        // a null Integer.
        if (bean.ucount == null) bean.ucount = 0;
        if (bean.fcount == null) bean.fcount = 0;
        // 已经领完按钮显示
        if ((bean.maxcount > 0 && bean.fcount >= bean.maxcount) || (bean.perday != null && bean.perday > 0 && bean.nowfcount >= bean.perday)) {
            holder.tv_modify.setText("已领完");
            holder.tv_modify.setBackgroundResource(R.drawable.bg_all_corner2);
        } else {
            holder.tv_modify.setText("领取");
            holder.tv_modify.setBackgroundResource(R.drawable.bg_all_corner);
        }

        // The button keeps its click listener in both states; only its text and background change.
        holder.tv_modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goto_modify(position);
            }
        });

        holder.ll_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goto_detail(position);
            }
        });
    }

    /**
     * Forwards the claim tap to the listener when one is set and does nothing otherwise.
     */
    private void goto_modify(int position)
    {
        if (if_lingqu != null) {
            if_lingqu.do_lingqu(position);
        }
    }

    /**
     * The usage-notes dialog opens only when fnote is non-empty per StringUtil.isEmpty; its button
     * has an empty handler, so pressing it just closes the dialog.
     */
    private void goto_detail(int position)
    {
        CouponBean bean = items.get(position);
        if (!StringUtil.isEmpty(bean.fnote)) {
            new AlertDialog.Builder(context)
                    .setTitle("使用说明")
                    .setMessage(bean.fnote)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .show();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Optional; while it is null, taps on the claim button do nothing.
     */
    private interface_lingqu if_lingqu;

    public CouponAdapter.interface_lingqu getIf_lingqu() {
        return if_lingqu;
    }

    public void setIf_lingqu(CouponAdapter.interface_lingqu if_lingqu) {
        this.if_lingqu = if_lingqu;
    }

    /**
     * Receives the row position, which is also the index into the coupon list given to the
     * constructor.
     */
    public interface interface_lingqu {
        void do_lingqu(int position);
    }

    /**
     * Looks up each coupon row's child views once when the row is created, so binding only sets
     * values on cached references.
     */
    protected class CouponViewHolder extends RecyclerView.ViewHolder {
        private View bootview;
        private TextView tv_discount;
        private TextView tv_reqcount;
        private TextView tv_valid;
        private TextView tv_perday;
        private TextView tv_modify;
        private LinearLayout ll_left;

        public CouponViewHolder(View rootView) {
            super(rootView);
            this.bootview = rootView;
            this.tv_discount = (TextView) rootView.findViewById(R.id.tv_discount);
            this.tv_reqcount = (TextView) rootView.findViewById(R.id.tv_reqcount);
            this.tv_valid = (TextView) rootView.findViewById(R.id.tv_valid);
            this.tv_perday = (TextView) rootView.findViewById(R.id.tv_perday);
            this.tv_modify = (TextView) rootView.findViewById(R.id.tv_modify);
            this.ll_left = (LinearLayout) rootView.findViewById(R.id.ll_left);
        }
    }
}
