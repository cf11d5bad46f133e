/*
 * Puts MainFragment's doScan behind the camera permission. The check method calls doScan at once
 * if the permission is held, or else requests it with code 1. The fragment must pass its
 * permission result to onRequestPermissionsResult, which runs doScan, the never-ask-again handler
 * or the denied handler.
 */
package com.belnedex.mobile.fragment.index;

import permissions.dispatcher.PermissionUtils;

final class MainFragmentPermissionsDispatcher {
  private static final int REQUEST_DOSCAN = 1;

  private static final String[] PERMISSION_DOSCAN = new String[] {"android.permission.CAMERA"};

  private MainFragmentPermissionsDispatcher() {
  }

  static void doScanWithPermissionCheck(MainFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_DOSCAN)) {
      target.doScan();
    } else {
      target.requestPermissions(PERMISSION_DOSCAN, REQUEST_DOSCAN);
    }
  }

  static void onRequestPermissionsResult(MainFragment target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_DOSCAN:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.doScan();
        } else {
          // When no rationale should be shown after a denial, the user has chosen not to be asked
          // again.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_DOSCAN)) {
            target.doScanNeverAskAgain();
          } else {
            target.doScanDenied();
          }
        }
        break;
      default:
        break;
    }
  }
}
