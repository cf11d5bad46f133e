/*
 * Gates two actions of PublishXiuActivity behind runtime permissions: recording audio and
 * skipVideo. Each check method runs its action directly when all permissions in its array are
 * held, and otherwise asks the system with its own request code. The activity must pass its
 * permission result on to onRequestPermissionsResult, which runs the action or its NeverAskAgain
 * or Denied callback. Neither action takes arguments, so no state is kept between the request and
 * the result.
 */
package com.belnedex.mobile.activity.show;

import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class PublishXiuActivityPermissionsDispatcher {
    /**
     * The codes 5 and 6 differ so the result switch can tell the two requests apart.
     */
    private static final int REQUEST_STARTRECORDAUDIO = 6;

    /**
     * Camera plus the three permissions that audio recording also needs; all four must be granted.
     */
    private static final String[] PERMISSION_SKIPVIDEO = new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    private static final int REQUEST_SKIPVIDEO = 5;

    private static final String[] PERMISSION_STARTRECORDAUDIO = new String[]{"android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    private PublishXiuActivityPermissionsDispatcher() {
    }

    static void startRecordAudioWithPermissionCheck(@NonNull PublishXiuActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTRECORDAUDIO)) {
            target.startRecordAudio();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_STARTRECORDAUDIO, REQUEST_STARTRECORDAUDIO);
        }
    }

    static void skipVideoWithPermissionCheck(@NonNull PublishXiuActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SKIPVIDEO)) {
            target.skipVideo();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SKIPVIDEO, REQUEST_SKIPVIDEO);
        }
    }

    static void onRequestPermissionsResult(@NonNull PublishXiuActivity target, int requestCode, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STARTRECORDAUDIO:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.startRecordAudio();
                } else {
                    // Refused with no rationale wanted means the system will no longer ask, so the
                    // NeverAskAgain callback is taken instead of Denied.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTRECORDAUDIO)) {

                        target.startRecordAudioNeverAskAgain();
                    } else {
                        target.startRecordAudioDenied();
                    }
                }
                break;

            case REQUEST_SKIPVIDEO:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.skipVideo();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SKIPVIDEO)) {

                        target.skipVideoNeverAskAgain();
                    } else {
                        target.skipVideoDenied();
                    }
                }
                break;

            // Codes this class did not issue are ignored, leaving them to the activity's other
            // handling.
            default:
                break;
        }
    }
}
