/*
 * Adapts a list of classification entries into fixed-width grid cells for a RecyclerView, each
 * showing an icon loaded through xUtils BitmapUtils and a title. onCreateViewHolder inflates
 * item_grid_fenlei. onBindViewHolder sizes the cell to a fifth of the display width and then
 * either fills it or blanks it. Tapping the icon or the title opens Shangpin_Activity for that
 * entry. The list is held by reference, so the caller owns it and getItemCount reflects its
 * current size.
 */
package com.galtevia.qiaoqixinyuan.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.galtevia.qiaoqixinyuan.R;
import com.galtevia.qiaoqixinyuan.app.activity.Shangpin_Activity;
import com.galtevia.qiaoqixinyuan.app.bean.Shangpin_all_Bean;

import java.util.List;

public class Adapter_fenlei extends RecyclerView.Adapter<Adapter_fenlei.vh> {

    private Context context;
    private List<Shangpin_all_Bean.Classificationlist> items;


    public Adapter_fenlei(Context context, List<Shangpin_all_Bean.Classificationlist> items) {
        this.context = context;
        this.items = items;
        // One BitmapUtils is created per adapter, so every bind reuses the same loader.
        bitmapUtils = new BitmapUtils(context);
    }

    BitmapUtils bitmapUtils;

    @Override
    public vh onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_grid_fenlei, parent, false);
        return new vh(view);
    }

    @Override
    public void onBindViewHolder(vh holder, final int position) {


        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        ViewGroup.LayoutParams params = holder.rootview.getLayoutParams();

        if (params != null) {
            // Integer division of the display width gives five cells per screen row; a 1080-px
            // display yields 216 px per cell, and any remainder is left unused.
            params.width = wm.getDefaultDisplay().getWidth() / 5;

        }
        holder.rootview.setLayoutParams(params);


        // An entry with a null or empty name renders as a blank cell. Clearing both listeners
        // matters because holders are recycled and would otherwise keep opening the entry they
        // last showed.
        if (TextUtils.isEmpty(items.get(position).classificationame)) {
            holder.icon.setVisibility(View.GONE);
            holder.tv_title.setText("");
            holder.icon.setOnClickListener(null);
            holder.tv_title.setOnClickListener(null);

        } else {
            holder.icon.setVisibility(View.VISIBLE);
            // The image URL is the mainhost string resource with img appended directly, with no
            // separator inserted between them.
            bitmapUtils.display(holder.icon, context.getResources().getString(R.string.mainhost) + items.get(position).img);
            holder.tv_title.setText(items.get(position).classificationame);


            holder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Both click targets start the same screen, passing classificationId and the
                    // name under the extras fenlei_id and fenlei_name; position is the value
                    // captured at bind time.
                    Intent myintent = new Intent(context, Shangpin_Activity.class);
                    myintent.putExtra("fenlei_id", items.get(position).classificationId);
                    myintent.putExtra("fenlei_name", items.get(position).classificationame);
                    context.startActivity(myintent);
                }
            });


            holder.tv_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent myintent = new Intent(context, Shangpin_Activity.class);
                    myintent.putExtra("fenlei_id", items.get(position).classificationId);
                    myintent.putExtra("fenlei_name", items.get(position).classificationame);
                    context.startActivity(myintent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A non-static holder that caches the root view, which bind resizes, plus the title and icon,
     * which are looked up once per inflation.
     */
    class vh extends RecyclerView.ViewHolder {
        public TextView tv_title;
        public ImageView icon;
        public View rootview;

        public vh(View itemView) {
            super(itemView);

            rootview = itemView;
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            icon = (ImageView) itemView.findViewById(R.id.icon);
        }
    }

}
