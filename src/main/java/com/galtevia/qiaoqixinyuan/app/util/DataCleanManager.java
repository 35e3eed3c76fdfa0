/*
 * Empties the app's internal and external cache directories but keeps the two directories
 * themselves.
 */
package com.galtevia.qiaoqixinyuan.app.util;

import android.content.Context;

import java.io.File;

public class DataCleanManager {
    /**
     * Deletes everything in the app's internal and external cache directories.
     */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static void deleteContents(File dir) {
        // getExternalCacheDir gives null when shared storage is unavailable, so that directory is
        // skipped.
        if (dir == null) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // A subfolder is emptied first because File.delete fails on a non-empty directory; any
            // failed deletion is ignored.
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }
}
