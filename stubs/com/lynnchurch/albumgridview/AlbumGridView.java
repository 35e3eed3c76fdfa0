// Stand-in for AlbumGridView (com.lynnchurch.albumgridview), which Maven Central does not serve: a grid, three to a row and as
// tall as its rows, of the thumbnails it is given, loaded with Universal-Image-Loader. The large images and their options
// are kept; a tap goes to the caller's OnItemClickListener.
package com.lynnchurch.albumgridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AlbumGridView extends GridView {
    private final List<String> largeImages = new ArrayList<>();
    private final List<String> thumbnails = new ArrayList<>();
    private DisplayImageOptions largeOptions;
    private DisplayImageOptions thumbnailOptions;

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return thumbnails.size();
        }

        @Override
        public Object getItem(int position) {
            return thumbnails.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                int size = (int) (100 * getResources().getDisplayMetrics().density);
                imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
            }
            ImageLoader.getInstance().displayImage(thumbnails.get(position), imageView, thumbnailOptions);
            return imageView;
        }
    };

    public AlbumGridView(Context context) {
        this(context, null);
    }

    public AlbumGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(3);
        setAdapter(adapter);
    }

    public void setDisplayImageOptions(DisplayImageOptions largeOptions, DisplayImageOptions thumbnailOptions) {
        this.largeOptions = largeOptions;
        this.thumbnailOptions = thumbnailOptions;
    }

    public void addLargeImages(List<String> urls) {
        largeImages.addAll(urls);
    }

    public void addThumbnails(List<String> urls) {
        thumbnails.addAll(urls);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Inside a list row the grid shows all its rows rather than scrolling.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
