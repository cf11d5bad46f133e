/*
 * Puts ServiceFragment's skipKnbf behind the camera and external storage read and write
 * permissions. All three must be granted before skipKnbf runs, and a missing one triggers a
 * request with code 7. The fragment must pass its permission result here so that skipKnbf, the
 * never-ask-again handler or the denied handler runs.
 */
package com.belnedex.mobile.fragment.index;

import permissions.dispatcher.PermissionUtils;

final class ServiceFragmentPermissionsDispatcher {
  private static final int REQUEST_SKIPKNBF = 7;

  private static final String[] PERMISSION_SKIPKNBF = new String[] {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

  private ServiceFragmentPermissionsDispatcher() {
  }

  static void skipKnbfWithPermissionCheck(ServiceFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SKIPKNBF)) {
      target.skipKnbf();
    } else {
      target.requestPermissions(PERMISSION_SKIPKNBF, REQUEST_SKIPKNBF);
    }
  }

  static void onRequestPermissionsResult(ServiceFragment target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SKIPKNBF:
        // verifyPermissions needs every entry in grantResults granted, so denying any one of the
        // three leads to a denial handler.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.skipKnbf();
        } else {
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SKIPKNBF)) {
            target.skipKnbfNeverAskAgain();
          } else {
            target.skipKnbfDenied();
          }
        }
        break;
      default:
        break;
    }
  }
}
