// Stand-in for the Umeng share SDK (com.umeng.socialize), which Maven Central does not serve: keeps what is to be shared,
// and open() shows a panel of the platforms; the one picked is reported to the callback as shared.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
    private static ShareAction lastOpened;

    private final Activity activity;
    public SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    public String title;
    public String text;
    public String targetUrl;
    public UMImage media;
    public UMShareListener callback;
    public SHARE_MEDIA sharedTo;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    /** The last ShareAction whose panel was opened. */
    public static ShareAction getLastOpened() {
        return lastOpened;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void open() {
        lastOpened = this;
        String[] names = new String[displayList.length];
        for (int i = 0; i < displayList.length; i++) {
            names[i] = displayList[i].toString();
        }
        new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Nothing is sent to the platform here; Umeng opens the platform's app and
                        // reports the result only after it returns.
                        sharedTo = displayList[which];
                        if (callback != null) {
                            callback.onResult(sharedTo);
                        }
                    }
                })
                .show();
    }
}
