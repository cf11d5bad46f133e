/*
 * Routes the storage permission check for MainActivity's APK download. It downloads at once when
 * both permissions are held, and otherwise requests them under code 0. On the result it calls
 * downLoadApk, downLoadApkNeverAskAgain or downLoadApkDenied.
 */
package com.belnedex.mobile;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class MainActivityPermissionsDispatcher {
    private static final int REQUEST_DOWNLOADAPK = 0;

    private static final String[] PERMISSION_DOWNLOADAPK = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private MainActivityPermissionsDispatcher() {
    }

    static void downLoadApkWithPermissionCheck(MainActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_DOWNLOADAPK)) {
            target.downLoadApk();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_DOWNLOADAPK, REQUEST_DOWNLOADAPK);
        }
    }

    static void onRequestPermissionsResult(MainActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_DOWNLOADAPK:
                // verifyPermissions needs every requested permission granted. When no rationale
                // should be shown after a refusal, the request is treated as one that will never
                // be asked again.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.downLoadApk();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_DOWNLOADAPK)) {
                        target.downLoadApkNeverAskAgain();
                    } else {
                        target.downLoadApkDenied();
                    }
                }
                break;
            default:
                break;
        }
    }
}
