/*
 * Builds the Universal Image Loader display options for list images; each call builds a new
 * options object.
 */
package com.galtevia.qiaoqixinyuan.app.util;

import com.galtevia.qiaoqixinyuan.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageLoaderUtil {
    /**
     * Options for the list images: no_photo while loading, for an empty address and on failure;
     * cached in memory and on disk.
     */
    public static DisplayImageOptions DIO() {
        // One drawable covers loading, an empty address and failure, so a broken image looks the
        // same as one still loading.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.no_photo)
                .showImageForEmptyUri(R.drawable.no_photo)
                .showImageOnFail(R.drawable.no_photo)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
}
