// Stand-in for xUtils 2 BitmapUtils (com.lidroid.xutils), which Maven Central does not serve: hands the image on to Universal-Image-Loader.
package com.lidroid.xutils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class BitmapUtils {

    /**
     * The context goes unused here, unlike xUtils, which sets up its caches from it.
     */
    public BitmapUtils(Context context) {
    }

    public <T extends View> void display(T container, String uri) {
        ImageLoader.getInstance().displayImage(uri, (ImageView) container);
    }
}
