/*
 * Finishes only through callback.finish, and only once every required permission is held.
 * checkPermission shows the system dialog for what is missing, and a refusal there opens the
 * settings screen. The activity is expected to forward both onRequestPermissionsResult and
 * onActivityResult here, and the two request codes tell the dialog's answer from the return from
 * settings.
 */
package com.peltafen.staxi.react.Permissions;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

/** Asks for the callback's permissions; on refusal sends the user to this app's settings, then asks again. */
public class PermissionsManager {
    private static final int REQUEST_PERMISSIONS = 1001;
    private static final int REQUEST_SETTINGS = 1002;

    private final Activity activity;
    private final PermissionsCheckerCallback callback;

    public PermissionsManager(Activity activity, PermissionsCheckerCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * True means nothing was missing and no request was made, and finish is not called here, so
     * the caller must act on true itself. False means the answer comes later through
     * onRequestPermissionsResult.
     */
    public boolean checkPermission() {
        String[] missing = getMissingPermissions();
        if (missing.length == 0) return true;
        ActivityCompat.requestPermissions(activity, missing, REQUEST_PERMISSIONS);
        return false;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_PERMISSIONS) return;
        // The grant array is ignored and the permissions are read again from the system. If any
        // permission is still missing, for example one of two granted, it counts as a refusal and
        // opens settings.
        if (getMissingPermissions().length == 0) callback.finish();
        else activity.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)), REQUEST_SETTINGS);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is ignored. True means everything was granted while in settings; false means
        // the dialog was shown again, and its answer arrives through onRequestPermissionsResult.
        if (requestCode == REQUEST_SETTINGS && checkPermission()) callback.finish();
    }

    /**
     * An empty required array gives an empty result, so checkPermission returns true; a null array
     * throws NullPointerException in the loop.
     */
    private String[] getMissingPermissions() {
        List<String> missing = new ArrayList<>();
        for (String permission : callback.getRequiredPermissions()) {
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing.toArray(new String[0]);
    }

    public interface PermissionsCheckerCallback {
        void finish();

        String[] getRequiredPermissions();
    }
}
