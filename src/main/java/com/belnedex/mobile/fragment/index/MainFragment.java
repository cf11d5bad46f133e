/*
 * Home screen: init embeds MenuFragment page 0 in fl_menu, and the scan button launches a camera
 * capture behind a CAMERA permission check. The annotations make PermissionsDispatcher generate
 * MainFragmentPermissionsDispatcher. That class runs doScan when the permission is held, asks for
 * it otherwise, and calls the denied or never-ask handlers.
 */
package com.belnedex.mobile.fragment.index;

import android.Manifest;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.view.View;

import com.belnedex.mobile.R;
import com.belnedex.mobile.base.BaseFragment;

import org.xutils.view.annotation.Event;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * 首页：菜单与扫一扫
 */
@RuntimePermissions
public class MainFragment extends BaseFragment {

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_main;
    }

    @Override
    protected void init() {
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_menu, MenuFragment.getInstance(0)).commit();
    }

    @Event(R.id.tv_scan)
    private void onScanClick(View view) {
        // Does not call doScan directly, so the camera is opened only after the permission is
        // confirmed.
        MainFragmentPermissionsDispatcher.doScanWithPermissionCheck(this);
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    void doScan() {
        // Opens the system camera capture screen. Nothing reads a result back here.
        startActivity(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    void doScanDenied() {
        // Runs when the user refuses but may still be asked again.
        showToast("没有相机权限，无法扫一扫", false);
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void doScanNeverAskAgain() {
        // Runs when asking again is disabled, so only the system settings can grant the
        // permission.
        showToast("没有相机权限，请在设置中开启", false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This forward is required. Without it the generated code never learns the answer, and
        // none of doScan, doScanDenied or doScanNeverAskAgain runs after the prompt.
        MainFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
