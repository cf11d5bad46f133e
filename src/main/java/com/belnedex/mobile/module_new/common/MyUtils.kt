/*
 * Checks whether a fixed package is installed, and adds a View extension that throttles repeated
 * clicks.
 */
package com.belnedex.mobile.module_new.common

import android.content.Context
import android.content.pm.PackageManager
import android.os.SystemClock
import android.view.View

object MyUtils {
    /**
     * 是否安装了微信
     */
    @JvmStatic
    fun isWeiXinInstall(context: Context): Boolean {
        return try {
            context.packageManager.getPackageInfo("com.tencent.mm", 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}

/**
 * 防重复点击：time 毫秒内的再次点击被忽略
 */
fun View.singleClick(time: Long = 800, block: (View) -> Unit) {
    // last belongs to each listener; with time 800, clicks at 1000, 1500 and 1800 ms elapsed run,
    // are dropped, then run.
    var last = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (last == 0L || now - last >= time) {
            last = now
            block(it)
        }
    }
}
