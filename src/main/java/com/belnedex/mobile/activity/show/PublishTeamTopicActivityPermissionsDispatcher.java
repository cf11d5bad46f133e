/*
 * Gates three actions of PublishTeamTopicActivity behind runtime permissions: recording audio,
 * selecting a file and skipVideo. Each WithPermissionCheck method runs its action at once when
 * every permission in its array is already held. Otherwise it asks the system using that action's
 * own request code. The activity must pass its onRequestPermissionsResult call on to this class.
 * That method maps the code back to the action, or to the action's NeverAskAgain or Denied
 * callback. Only file selection takes an argument, so its type is parked in the static
 * PENDING_SELECTFILE between the request and the result.
 */
package com.belnedex.mobile.activity.show;

import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class PublishTeamTopicActivityPermissionsDispatcher {
    /**
     * The codes 2, 3 and 4 differ so the result switch can tell which action asked; they must not
     * clash with other permission request codes the activity handles in the same callback.
     */
    private static final int REQUEST_STARTRECORDAUDIO = 4;

    /**
     * hasSelfPermissions passes only when every entry of an array is granted, so file selection
     * needs both storage permissions.
     */
    private static final String[] PERMISSION_SELECTFILE = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    private static final int REQUEST_SELECTFILE = 2;

    private static final String[] PERMISSION_SKIPVIDEO = new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    private static final int REQUEST_SKIPVIDEO = 3;

    private static final String[] PERMISSION_STARTRECORDAUDIO = new String[]{"android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    /**
     * Holds at most one waiting file selection; a second call before the result arrives overwrites
     * it, so only the latest type is replayed.
     */
    private static GrantableRequest PENDING_SELECTFILE;

    private PublishTeamTopicActivityPermissionsDispatcher() {
    }

    static void startRecordAudioWithPermissionCheck(@NonNull PublishTeamTopicActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTRECORDAUDIO)) {
            target.startRecordAudio();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_STARTRECORDAUDIO, REQUEST_STARTRECORDAUDIO);
        }
    }

    static void selectFileWithPermissionCheck(@NonNull PublishTeamTopicActivity target, int type) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SELECTFILE)) {
            target.selectFile(type);
        } else {
            // The type is saved before asking because the system result carries only the request
            // code and the grant results, not the caller's arguments.
            PENDING_SELECTFILE = new PublishTeamTopicActivitySelectFilePermissionRequest(target, type);

            ActivityCompat.requestPermissions(target, PERMISSION_SELECTFILE, REQUEST_SELECTFILE);
        }
    }

    static void skipVideoWithPermissionCheck(@NonNull PublishTeamTopicActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SKIPVIDEO)) {
            target.skipVideo();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SKIPVIDEO, REQUEST_SKIPVIDEO);
        }
    }

    static void onRequestPermissionsResult(@NonNull PublishTeamTopicActivity target, int requestCode, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STARTRECORDAUDIO:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.startRecordAudio();
                } else {
                    // After a refusal, if no permission in the set calls for a rationale, the
                    // system will not show the dialog again, so the NeverAskAgain path is taken;
                    // otherwise it was a plain denial.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTRECORDAUDIO)) {

                        target.startRecordAudioNeverAskAgain();
                    } else {
                        target.startRecordAudioDenied();
                    }
                }
                break;

            case REQUEST_SELECTFILE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    // This is null if the result arrives with no request recorded in this process,
                    // since static state does not survive a process restart.
                    if (PENDING_SELECTFILE != null) {
                        PENDING_SELECTFILE.grant();
                    }
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SELECTFILE)) {

                        target.selectFileNeverAskAgain();
                    } else {
                        target.selectFileDenied();
                    }
                }

                // Cleared after every outcome so a later result cannot replay an old type.
                PENDING_SELECTFILE = null;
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

            default:
                break;
        }
    }

    /**
     * Keeps the activity only weakly, so the static PENDING_SELECTFILE does not keep a destroyed
     * activity alive; each method does nothing once the activity has been collected.
     */
    private static final class PublishTeamTopicActivitySelectFilePermissionRequest implements GrantableRequest {

        private final WeakReference<PublishTeamTopicActivity> weakTarget;

        private final int type;

        private PublishTeamTopicActivitySelectFilePermissionRequest(PublishTeamTopicActivity target, int type) {
            this.weakTarget = new WeakReference<>(target);
            this.type = type;
        }

        @Override
        public void proceed() {
            PublishTeamTopicActivity target = weakTarget.get();
            if (target == null) return;
            // Asks again with the same code, so the answer comes back through the
            // REQUEST_SELECTFILE branch.
            ActivityCompat.requestPermissions(target, PERMISSION_SELECTFILE, REQUEST_SELECTFILE);
        }

        @Override
        public void cancel() {
            PublishTeamTopicActivity target = weakTarget.get();
            if (target == null) return;
            target.selectFileDenied();
        }

        @Override
        public void grant() {
            PublishTeamTopicActivity target = weakTarget.get();
            if (target == null) return;
            // Runs the deferred selection with the type captured when the permission check failed.
            target.selectFile(type);
        }
    }
}
