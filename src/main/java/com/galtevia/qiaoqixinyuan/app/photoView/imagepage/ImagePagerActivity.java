/*
 * Shows a swipeable full-screen list of images passed in the Intent, opening at the given index.
 * Each page is a plain ImageView created on demand and loaded by Universal Image Loader, with
 * relative paths resolved against the app's host string.
 */
package com.galtevia.qiaoqixinyuan.app.photoView.imagepage;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtevia.qiaoqixinyuan.R;
import com.galtevia.qiaoqixinyuan.app.base.BaseActivity;
import com.galtevia.qiaoqixinyuan.app.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 图片浏览：image_urls（图片地址列表），image_index（int，打开时显示的那一张）。
 */
public class ImagePagerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        // The extra must be a serializable List of String addresses.
        final List<String> urls = (List<String>) getIntent().getSerializableExtra("image_urls");
        // Defaults to the first image when no index is given.
        int index = getIntent().getIntExtra("image_index", 0);
        ((TextView) findViewById(R.id.tv_title)).setText("查看图片");
        ViewPager vp_images = (ViewPager) findViewById(R.id.vp_images);
        vp_images.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so identity is the
                // match.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ImagePagerActivity.this);
                // 相对路径前加 host，与各列表适配器相同
                String url = urls.get(position);
                // The "http" prefix also covers https; for anything else, "upload/a.jpg" becomes
                // the host string followed by "/upload/a.jpg".
                if (!url.startsWith("http")) {
                    url = getString(R.string.host) + "/" + url;
                }
                ImageLoader.getInstance().displayImage(url, imageView, ImageLoaderUtil.DIO());
                // The view must be added to the container before it is returned, or the page shows
                // nothing.
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the page's view when the pager drops it.
                container.removeView((View) object);
            }
        });
        // Called after setAdapter, so the pager has pages to move to.
        vp_images.setCurrentItem(index);
    }
}
