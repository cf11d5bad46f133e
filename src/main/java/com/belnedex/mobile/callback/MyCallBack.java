/*
 * Listener for a load answered from cache, then from network, or failing.
 */
package com.belnedex.mobile.callback;

/**
 * 先回调缓存数据(无缓存为null)，再回调网络数据
 */
public interface MyCallBack<T> {

    void onCacheData(T result);

    void onNetWorkData(T result);

    void onError(Throwable ex, boolean isOnCallback);
}
