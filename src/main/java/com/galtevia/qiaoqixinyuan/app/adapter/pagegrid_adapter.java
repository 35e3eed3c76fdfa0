/*
 * Shows a list of categories as square cells in a paged grid and opens a category on click. The
 * constructor copies the list, onCreateViewHolder sizes each cell, and onBindViewHolder fills it
 * with the category's image and name or leaves it blank. onItemClick reads the same list by
 * position.
 */
package com.galtevia.qiaoqixinyuan.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.BitmapUtils;
import com.galtevia.qiaoqixinyuan.R;
import com.galtevia.qiaoqixinyuan.app.activity.Shangpin_Activity;
import com.galtevia.qiaoqixinyuan.app.bean.Shangpin_all_Bean;
import com.galtevia.qiaoqixinyuan.app.pagegridview.PageGridView;

import java.util.ArrayList;
import java.util.List;

public class pagegrid_adapter
        extends PageGridView.PagingAdapter<MyVH>
        implements PageGridView.OnItemClickListener {

    Context context;
    BitmapUtils bitmapUtils;
    List<Shangpin_all_Bean.Classificationlist> mData = new ArrayList<>();

    public pagegrid_adapter(Context context, List<Shangpin_all_Bean.Classificationlist> data) {
//父类强制实现抽象方法，是将数据以集合放在子类中

        mData.addAll(data);
        this.context = context;
        bitmapUtils=new BitmapUtils(context);

    }

    @Override
    public MyVH onCreateViewHolder(ViewGroup parent, int viewType) {//返回一个布局的优化类，在里面找到控件


        View view= LayoutInflater.from(context).inflate(R.layout.item_grid_fenlei,parent,false);
        final ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Cells are square, with a side of a quarter of the screen width: on a 1080 px wide
        // screen, each cell is 270 px.
        lp.height = context.getResources().getDisplayMetrics().widthPixels/4;
        lp.width = context.getResources().getDisplayMetrics().widthPixels/4;
        view.setLayoutParams(lp);
        return new MyVH(view);
    }

    @Override
    public void onBindViewHolder(MyVH holder, int position) {//绑定数据

        // An entry with an empty name is drawn as a blank cell, with the icon gone and no title.
        if(TextUtils.isEmpty(mData.get(position).classificationame)){
            holder.icon.setVisibility(View.GONE);
            holder.tv_title.setText("");
        }else{
            holder.icon.setVisibility(View.VISIBLE);
            // The image URL is the mainhost string resource with the item's img value appended.
            bitmapUtils.display(holder.icon, context.getResources().getString(R.string.mainhost)+mData.get(position).img);
            holder.tv_title.setText(mData.get(position).classificationame);
        }

    }

    @Override
    public int getItemCount() {//返回总的个数
        return mData.size();
    }

    @Override
    public List getData() {

        return mData;
    }

    @Override
    public Object getEmpty() {
        Shangpin_all_Bean b=new Shangpin_all_Bean();
        // Classificationlist is an inner class, so it is created through a new Shangpin_all_Bean;
        // no fields are set here.
        return b.new Classificationlist();
    }

    @Override
    public void onItemClick(PageGridView gridView, int position) {
        // The target activity receives the category id and name as extras.
        Intent myintent = new Intent(context, Shangpin_Activity.class);
        myintent.putExtra("fenlei_id", mData.get(position).classificationId);
        myintent.putExtra("fenlei_name", mData.get(position).classificationame);

        context.startActivity(myintent);
    }
}
