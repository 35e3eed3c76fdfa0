// Stand-in for the Umeng share SDK (com.umeng.socialize), which Maven Central does not serve: an image to share, by URL.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public final String url;

    /**
     * Umeng's UMImage can also be built from a File, a Bitmap or a resource id.
     */
    public UMImage(Context context, String url) {
        this.url = url;
    }
}
