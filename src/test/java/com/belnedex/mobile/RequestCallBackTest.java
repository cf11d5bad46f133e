/*
 * Posts through WebUtils with a RequestCallBack that records which of its outcomes ran, calling
 * the base handlers first so their toasts still appear. post returns only once one new outcome is
 * recorded, so the calls list follows the order of the requests.
 */
package com.belnedex.mobile;

import com.belnedex.mobile.callback.RequestCallBack;
import com.belnedex.mobile.utils.WebUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RequestCallBackTest extends AppTest {

    private final List<String> calls = new ArrayList<>();

    private void post(String path) {
        WebUtils.doPost(new RequestParams(WebUtils.getRequestUrl(path)), new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject json) {
                calls.add("success");
            }

            @Override
            public void onFailBack(JSONObject json) {
                super.onFailBack(json);
                calls.add("fail " + json.optInt("code"));
            }

            @Override
            public void onError() {
                super.onError();
                calls.add("error");
            }
        });
        // done is fixed before the wait, so the wait needs exactly one more entry and a second
        // callback would push the size past it.
        int done = calls.size() + 1;
        assertTrue(idleUntil(() -> calls.size() == done));
    }

    @Test
    public void code200SucceedsOtherCodesFailWithTheMessageAndNetworkErrorsSaySo() {
        post("information/getBanner");
        post("no/such/path");
        assertEquals("接口不存在", ShadowToast.getTextOfLatestToast());
        // With the backend stopped, the next request ends in a network error rather than a failure
        // code.
        backend.stop();
        post("information/getBanner");
        assertEquals(App.getInstance().getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("success", "fail 404", "error"), calls);
    }
}
