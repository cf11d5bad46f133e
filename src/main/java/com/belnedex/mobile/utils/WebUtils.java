/*
 * Builds request URLs from the base_url string resource and sends xUtils requests with the
 * signed-in user's token attached. doPost and doGetNoCache just add the token and send the
 * request. doGet first hands the callback any disk-cached response for the same request, then
 * fetches from the network and stores the new body again when its code is 200.
 */
package com.belnedex.mobile.utils;

import com.belnedex.mobile.App;
import com.belnedex.mobile.R;
import com.belnedex.mobile.callback.MyCallBack;
import com.belnedex.mobile.callback.RequestCallBack;
import com.belnedex.mobile.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WebUtils {

    /**
     * No separator is added, so base_url's own ending decides how the path joins it.
     */
    public static String getRequestUrl(String path) {
        return App.getInstance().getString(R.string.base_url) + path;
    }

    /**
     * 登录用户的token放在请求头和参数里
     */
    private static void addToken(RequestParams params) {
        UserInfo userInfo = App.getInstance().getUserInfo();
        // Without a user or a token, the request goes out with neither the header nor the
        // parameter.
        if (userInfo != null && userInfo.getToken() != null) {
            params.addHeader("token", userInfo.getToken());
            params.addQueryStringParameter("token", userInfo.getToken());
        }
    }

    public static void doPost(RequestParams params, RequestCallBack callBack) {
        addToken(params);
        x.http().post(params, callBack);
    }

    public static void doGetNoCache(RequestParams params, RequestCallBack callBack) {
        addToken(params);
        x.http().get(params, callBack);
    }

    /**
     * 先回调磁盘缓存的结果，再请求网络；成功的结果按地址+参数缓存
     */
    public static void doGet(RequestParams params, final MyCallBack<JSONObject> callBack) {
        addToken(params);
        final String key = params.toString();
        String cache = CacheDiskStaticUtils.getString(key);
        JSONObject cacheJson = null;
        if (cache != null) {
            try {
                cacheJson = new JSONObject(cache);
            } catch (JSONException ignored) {
            }
        }
        // Always called before the request, with null when nothing is cached or the cached text is
        // not valid JSON.
        callBack.onCacheData(cacheJson);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject json;
                try {
                    json = new JSONObject(result);
                } catch (JSONException e) {
                    // An unparsable network body is reported as an error and leaves the cache
                    // untouched.
                    callBack.onError(e, false);
                    return;
                }
                // Only code 200 is cached, but every parsed response reaches onNetWorkData.
                if (json.optInt("code") == 200) {
                    CacheDiskStaticUtils.put(key, result);
                }
                callBack.onNetWorkData(json);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callBack.onError(ex, isOnCallback);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
