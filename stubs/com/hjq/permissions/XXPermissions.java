// Stand-in for the unserved com.hjq XXPermissions library: only what this app calls.
package com.hjq.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Checks permissions; asks the user for missing ones and answers by the choice. */
public final class XXPermissions {
    private final Activity activity;
    private String[] permissions;

    private XXPermissions(Activity activity) { this.activity = activity; }

    public static XXPermissions with(Activity activity) { return new XXPermissions(activity); }

    public XXPermissions permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void request(OnPermission callback) {
        if (missing(activity, permissions).isEmpty()) {
            callback.hasPermission(Arrays.asList(permissions), true);
            return;
        }
        Asker asker = new Asker();
        asker.permissions = permissions;
        asker.callback = callback;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(asker, null).commitAllowingStateLoss();
    }

    static List<String> missing(Activity activity, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        }
        return missing;
    }

    /** A view-less fragment that asks and receives the answer (the callers' activities are FragmentActivities). */
    public static final class Asker extends Fragment {
        String[] permissions;
        OnPermission callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Restored after a restart, with no one waiting: ask nothing.
            if (callback == null) getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            else requestPermissions(missing(getActivity(), permissions).toArray(new String[0]), 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] asked, int[] grantResults) {
            List<String> denied = missing(getActivity(), permissions);
            boolean quick = false;
            for (String p : denied) quick |= !shouldShowRequestPermissionRationale(p);
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // When some are granted and some refused, this stub calls only noPermission with the
            // refused ones, unlike XXPermissions, which also calls hasPermission with the granted
            // ones and all set to false.
            if (denied.isEmpty()) callback.hasPermission(Arrays.asList(permissions), true);
            else callback.noPermission(denied, quick);
        }
    }
}
