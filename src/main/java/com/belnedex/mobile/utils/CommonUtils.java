/*
 * Collects small helpers: alert dialogs, a persistent device id and per-item read marks kept in
 * the disk cache, a group-quit request, screen and unit conversions, indicator colors and two
 * fixed list jumps. The id and read marks go through CacheDiskStaticUtils, so they last as long as
 * that cache directory.
 */
package com.belnedex.mobile.utils;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.TextView;

import com.belnedex.mobile.R;
import com.belnedex.mobile.activity.ListActivity;
import com.belnedex.mobile.callback.RequestCallBack;
import com.belnedex.mobile.view.SweetAlert.SweetAlertDialog;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import org.xutils.http.RequestParams;

import java.util.UUID;

public class CommonUtils {

    public static SweetAlertDialog getLoadingDialog(Context context, String content) {
        SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        dialog.setTitleText(content);
        // Not cancelable, so the back key does not cancel it and the caller must dismiss it.
        dialog.setCancelable(false);
        return dialog;
    }

    public static SweetAlertDialog getConfirmDialog(Context context, String title, String content,
                                                    String confirmText, String cancelText,
                                                    SweetAlertDialog.OnSweetClickListener listener) {
        SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE);
        dialog.setTitleText(title);
        dialog.setContentText(content);
        dialog.setConfirmText(confirmText);
        dialog.setCancelText(cancelText);
        dialog.setConfirmClickListener(listener);
        return dialog;
    }

    /**
     * 本机标识：首次生成后存在磁盘上
     */
    public static String getDeviceId() {
        String id = CacheDiskStaticUtils.getString("deviceId");
        if (TextUtils.isEmpty(id)) {
            // A random UUID has 36 characters including 4 dashes, so the stored id is 32 hex
            // characters; it is regenerated only when the stored value is missing or empty.
            id = UUID.randomUUID().toString().replace("-", "");
            CacheDiskStaticUtils.put("deviceId", id);
        }
        return id;
    }

    /**
     * 记为已读
     */
    public static void setClickStatus(String id) {
        CacheDiskStaticUtils.put("read_" + id, "1");
    }

    /**
     * 已读灰色，未读深色
     */
    public static void setTextColor(TextView textView, String id) {
        // Any stored value counts as read, not only 1; for id 42 the key is read_42.
        boolean read = CacheDiskStaticUtils.getString("read_" + id) != null;
        textView.setTextColor(Color.parseColor(read ? "#999999" : "#333333"));
    }

    /**
     * 退出小组
     */
    public static void quitTeam(String groupId, String auid, RequestCallBack callBack) {
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("interact/quitGroup"));
        params.addBodyParameter("groupId", groupId);
        params.addBodyParameter("auid", auid);
        WebUtils.doPost(params, callBack);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dipToPix(Context context, float dip) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 5 dip at density 1.5 gives
        // 7.5 + 0.5 = 8, not the truncated 7.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void setScrollIndicatorViewAttributeNew(Context context, ScrollIndicatorView indicator) {
        // Selected tabs take the top_color resource and unselected tabs #494949.
        indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(
                ContextCompat.getColor(context, R.color.top_color), Color.parseColor("#494949")));
    }

    // 群英谱
    public static void jumpQyp(Context context) {
        // Opens ListActivity with a fixed column code and title; jumpJgh below does the same with
        // its own code.
        ListActivity.jump(context, "70403", "群英谱");
    }

    // 巾帼汇
    public static void jumpJgh(Context context) {
        ListActivity.jump(context, "70406", "巾帼汇");
    }
}
