/*
 * Checks the server's latest version against the installed one, offers the update in a dialog,
 * then downloads and installs the APK. update() fetches app/version and, only when the server's
 * versionCode is higher, stores downloadUrl and isForce before showing the dialog. Confirming that
 * dialog passes isForce to the ConfirmCallBack. downloadApk builds its request from the stored
 * downloadUrl, so it belongs after such a confirm, and it hands the saved file to the package
 * installer.
 */
package com.belnedex.mobile.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;
import android.widget.Toast;

import com.belnedex.mobile.App;
import com.belnedex.mobile.R;
import com.belnedex.mobile.callback.RequestCallBack;
import com.belnedex.mobile.view.SweetAlert.SweetAlertDialog;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;

/**
 * 版本更新：检查新版本、下载并安装
 */
public class UpdateUtils {

    /**
     * Receives the 立即更新 tap with the forced flag; the dialog starts no download itself, so the
     * receiver decides whether to call downloadApk.
     */
    public interface ConfirmCallBack {
        void confirm(boolean isForce);
    }

    private final Activity activity;
    // 已是最新版本时是否提示
    private final boolean showToast;
    private ConfirmCallBack confirmCallBack;
    private String downloadUrl;
    private boolean isForce;

    public UpdateUtils(Activity activity, boolean showToast) {
        this.activity = activity;
        this.showToast = showToast;
    }

    public void setConfirmCallBack(ConfirmCallBack confirmCallBack) {
        this.confirmCallBack = confirmCallBack;
    }

    public void update() {
        WebUtils.doGetNoCache(new RequestParams(WebUtils.getRequestUrl("app/version")), new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject jsonObject) {
                JSONObject data = jsonObject.optJSONObject("data");
                // optInt gives 0 for a missing versionCode, so such a response counts as current;
                // server 12 against installed 11 shows the dialog, while 11 against 11 does not.
                if (data != null && data.optInt("versionCode") > App.getInstance().getVersionCode()) {
                    downloadUrl = data.optString("downloadUrl");
                    isForce = data.optBoolean("isForce");
                    showUpdateDialog(data.optString("versionName"), data.optString("content"));
                } else if (showToast) {
                    Toast.makeText(activity, "已是最新版本", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void showUpdateDialog(String versionName, String content) {
        SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.NORMAL_TYPE);
        dialog.setTitleText("发现新版本 " + versionName);
        dialog.setContentText(content);
        dialog.setConfirmText("立即更新");
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                // Dismissed before the callback runs, because SweetAlertDialog does not dismiss
                // itself when a confirm listener is set.
                sweetAlertDialog.dismiss();
                if (confirmCallBack != null) {
                    confirmCallBack.confirm(isForce);
                }
            }
        });
        // 强制更新不能取消
        if (!isForce) {
            dialog.setCancelText("以后再说");
        }
        // A forced dialog also ignores the back key and outside touches.
        dialog.setCancelable(!isForce);
        dialog.show();
    }

    public void downloadApk() {
        final SweetAlertDialog loading = CommonUtils.getLoadingDialog(activity, "正在下载..");
        loading.show();
        RequestParams params = new RequestParams(downloadUrl);
        params.setSaveFilePath(new File(activity.getExternalFilesDir(null), "update.apk").getAbsolutePath());
        x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // total is 0 or less when the size is unknown, and the guard avoids dividing by
                // it; multiplying first keeps integer precision, so 3,000,000 of 12,000,000 shows
                // 25%.
                if (total > 0) {
                    loading.setTitleText("正在下载 " + current * 100 / total + "%");
                }
            }

            @Override
            public void onSuccess(File file) {
                install(file);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
                // A failed forced update closes the activity rather than leaving the app on the
                // old version.
                if (isForce) {
                    activity.finish();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Runs after both success and error, so the loading dialog always closes.
                loading.dismiss();
            }
        });
    }

    private void install(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 允许file://地址传给安装器
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        activity.startActivity(intent);
    }
}
