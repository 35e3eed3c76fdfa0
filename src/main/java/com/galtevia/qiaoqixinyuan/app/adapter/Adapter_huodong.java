/*
 * Builds promotion cards for a RecyclerView from Home_Bean.Huodongmodel entries. Each bind loads
 * the promotion image and tag image and sets the shop name, distance and popularity. It also maps
 * the code strings porttype, huodongtype and coupType to fixed labels, colours and icons, and
 * sizes the image as a square a quarter of the usable screen width. A tap anywhere on the card
 * goes to an optional click_huodong callback with the row position. The list passed to the
 * constructor is used as given.
 */
package com.galtevia.qiaoqixinyuan.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtevia.qiaoqixinyuan.R;
import com.galtevia.qiaoqixinyuan.app.bean.Home_Bean;
import com.galtevia.qiaoqixinyuan.app.util.ImageLoaderUtil;
import com.galtevia.qiaoqixinyuan.app.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Adapter_huodong extends RecyclerView.Adapter<Adapter_huodong.VH> {

    private Context context;
    private int iconShow = 0;

    private List<Home_Bean.Huodongmodel> item = new ArrayList<>();
    private click_huodong click;

    public Adapter_huodong(List<Home_Bean.Huodongmodel> item, Context context) {
        this.item = item;
        this.context = context;
    }

    @Override
    public Adapter_huodong.VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.home_list_qianggou_item, parent, false);
        return new VH(v);
    }

    @Override
    public void onBindViewHolder(VH vh, final int position) {

        Home_Bean.Huodongmodel huodongmodel = item.get(position);

        // A relative image path is joined to the host string resource with a slash, while an
        // absolute http URL is used as is. A null path is still handed to displayImage instead of
        // skipping the call.
        if (huodongmodel.huodongimage != null) {
            if (huodongmodel.huodongimage.startsWith("http")) {
                ImageLoader.getInstance().displayImage(huodongmodel.huodongimage, vh.iv_home_list_image, ImageLoaderUtil.DIO());
            } else {
                ImageLoader.getInstance().displayImage(context.getResources().getString(R.string.host) + "/" + huodongmodel.huodongimage, vh.iv_home_list_image, ImageLoaderUtil.DIO());
            }
        } else {
            ImageLoader.getInstance().displayImage(null, vh.iv_home_list_image, ImageLoaderUtil.DIO());
        }
        if (huodongmodel.huodongdescribe != null) {
            vh.tv_home_list_message.setText(huodongmodel.huodongdescribe);
        } else {
            vh.tv_home_list_message.setText("");
        }

        if (huodongmodel.porttype != null) {
            // Codes 0, 1 and 2 pick the single-item, multi-item and store-wide labels; any other
            // non-null code leaves whatever text the recycled view already held.
            if (huodongmodel.porttype.equals("0")) {
                vh.tv_porttype.setText("单件活动");
            } else if (huodongmodel.porttype.equals("1")) {
                vh.tv_porttype.setText("多件活动");
            } else if (huodongmodel.porttype.equals("2")) {
                vh.tv_porttype.setText("全场活动");
            }
        } else {
            vh.tv_porttype.setText("");
        }


        // tagImg is passed to the loader exactly as stored, without the host prefixing used for
        // the main image.
        ImageLoader.getInstance().displayImage(huodongmodel.tagImg, vh.iv_home_list_biaoqian, ImageLoaderUtil.DIO());
        vh.iv_home_list_biaoqian.setVisibility(View.VISIBLE);

        // A null shop name is replaced in the model itself, so the bean keeps the empty string
        // after binding.
        if (huodongmodel.shangjianame == null) {
            huodongmodel.shangjianame = "";
        }
        vh.tv_shopName.setText(huodongmodel.shangjianame);

        // huodongtype must be non-null here because equals is called on it directly. "0" shows the
        // days left until the promotion ends in the theme colour, and "1" shows the days until it
        // starts in blue. Any other value blanks both parts of the countdown and shows the ended
        // text in black.
        if (huodongmodel.huodongtype.equals("0")) {

            vh.tv_home_list_time.setTextColor(context.getResources().getColor(R.color.theme));
            vh.tv_time1.setText("距离活动结束时间剩");
            vh.tv_time3.setText("天");
            vh.tv_home_list_time.setText(huodongmodel.huodongtime);
        } else if (huodongmodel.huodongtype.equals("1")) {
            vh.tv_time1.setText("距离活动开始时间剩");
            vh.tv_time3.setText("天");
            vh.tv_home_list_time.setText(huodongmodel.huodongtime);
            vh.tv_home_list_time.setTextColor(Color.parseColor("#0066ff"));
        } else {
            vh.tv_time1.setText("");
            vh.tv_home_list_time.setText("活动已结束");
            vh.tv_time3.setText("");
            vh.tv_home_list_time.setTextColor(context.getResources().getColor(R.color.black));
        }

        vh.tv_home_juli.setText(huodongmodel.shangjiajuli);
        vh.tv_renqi.setText(huodongmodel.huodongnum);

        // coupType "0" builds a threshold label from basicPrice and coupPrice, so 100 and 20 give
        // "满100减20". Any other non-null code treats basicPrice as a discount rate, so 8 gives
        // "8折". A null code falls back to the special-price label and icon.
        if (huodongmodel.coupType != null) {
            if (huodongmodel.coupType.equals("0")) {//满减券
                vh.tv_huodong_txt.setText("满" + (huodongmodel.basicPrice) + "减" + (huodongmodel.coupPrice));
                vh.iv_huodong_ico.setImageResource(R.drawable.zp_man);

            } else {//折扣券
                vh.tv_huodong_txt.setText(huodongmodel.basicPrice + "折");
                vh.iv_huodong_ico.setImageResource(R.drawable.zp_ze);

            }
        } else {
            vh.tv_huodong_txt.setText("特价");
            vh.iv_huodong_ico.setImageResource(R.drawable.zp_te);
        }

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // 26 dp, converted by StringUtil.dp2px, is subtracted before the width is divided into
        // quarters. If that conversion gives 78 px on a 1080-px display, the image becomes (1080 -
        // 78) / 4 = 250 px square. The layout params are changed only when the view already has
        // them.
        int width = (wm.getDefaultDisplay().getWidth() - StringUtil.dp2px(26, context)) / 4;
        ViewGroup.LayoutParams lp = vh.iv_home_list_image.getLayoutParams();
        if (lp != null) {
            lp.width = width;
            lp.height = width;
            vh.iv_home_list_image.setLayoutParams(lp);
        }

        // The listener captures the bind-time position and does nothing until setClick supplies a
        // callback.
        vh.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (click != null) {
                    click.run(position);
                }
            }
        });

    }

    public click_huodong getClick() {
        return click;
    }

    public void setClick(click_huodong click) {
        this.click = click;
    }

    /**
     * Receives the position of the tapped card.
     */
    public interface click_huodong {
        void run(int position);
    }

    @Override
    public int getItemCount() {
        return item.size();
    }


    /**
     * Holds each card's views, looked up once per inflated row; rootView is the card itself and
     * receives the click listener.
     */
    public static class VH extends RecyclerView.ViewHolder {

        public View rootView;
        public ImageView iv_home_list_image, iv_home_list_biaoqian;
        public TextView tv_home_list_title, tv_home_list_message, tv_home_list_time, tv_shopName, tv_home_juli, tv_huodong_txt, tv_renqi;
        public ImageView iv_huodong_ico;
        public TextView tv_time1, tv_time3, tv_porttype;

        public VH(View itemView) {
            super(itemView);

            rootView = itemView;
            iv_home_list_image = (ImageView) rootView.findViewById(R.id.iv_home_list_image);
            iv_home_list_biaoqian = (ImageView) rootView.findViewById(R.id.iv_home_list_biaoqian);
            tv_home_list_title = (TextView) rootView.findViewById(R.id.tv_home_list_title);
            tv_home_list_message = (TextView) rootView.findViewById(R.id.tv_home_list_message);
            tv_home_list_time = (TextView) rootView.findViewById(R.id.tv_home_list_time);
            tv_shopName = (TextView) rootView.findViewById(R.id.tv_shopName);
            tv_home_juli = (TextView) rootView.findViewById(R.id.tv_home_juli);
            tv_huodong_txt = (TextView) rootView.findViewById(R.id.tv_huodong_txt);
            tv_renqi = (TextView) rootView.findViewById(R.id.tv_renqi);
            iv_huodong_ico = (ImageView) rootView.findViewById(R.id.iv_huodong_ico);
            tv_time1 = (TextView) rootView.findViewById(R.id.tv_time1);
            tv_time3 = (TextView) rootView.findViewById(R.id.tv_time3);
            tv_porttype = (TextView) rootView.findViewById(R.id.tv_porttype);
        }
    }
}
