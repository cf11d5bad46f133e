/*
 * Static string put and get that forward to the App singleton's disk cache, so App must exist
 * first.
 */
package com.belnedex.mobile.utils;

import com.belnedex.mobile.App;

/**
 * App.getmCache() 的静态入口
 */
public class CacheDiskStaticUtils {

    public static void put(String key, String value) {
        App.getInstance().getmCache().put(key, value);
    }

    public static String getString(String key) {
        return App.getInstance().getmCache().getString(key);
    }
}
