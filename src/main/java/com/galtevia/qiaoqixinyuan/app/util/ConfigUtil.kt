/*
 * Singleton object exposing one lazily built string, Url, to callers.
 */
package com.galtevia.qiaoqixinyuan.app.util

object ConfigUtil {
    /**
     * Default lazy computes the value once, on first read, synchronized across threads.
     */
    val Url: String by lazy {
        ""
    }
}
