/*
 * Hosts the React Native root component and forwards activity and permission results to whichever
 * PermissionsManager was last attached, which NativeAppModule.checkPermissions does before it asks
 * for permissions. Until that attach call the manager field stays null, so results go only to the
 * superclass.
 */
package com.peltafen.staxi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.peltafen.staxi.react.Permissions.PermissionListener;
import com.peltafen.staxi.react.Permissions.PermissionsManager;
import com.facebook.react.ReactActivity;
import com.google.firebase.FirebaseApp;

public class MainActivity extends ReactActivity implements ActivityCompat.OnRequestPermissionsResultCallback, PermissionListener {
    private PermissionsManager permissionsManager;

    /**
     * Returns the name of the main component registered from JavaScript.
     * This is used to schedule rendering of the component.
     */
    @Override
    public String getMainComponentName() {
        return "AppKH";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every creation of this activity, after the React setup done in super.onCreate.
        FirebaseApp.initializeApp(this);
    }

    @Override
    public void attach(PermissionsManager permissionsManager) {
        // Replaces any earlier manager, so only the most recent permission check receives results.
        this.permissionsManager = permissionsManager;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null when no permission check has attached a manager yet; the superclass always gets the
        // result first.
        if (permissionsManager != null)
            this.permissionsManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionsManager != null)
            permissionsManager.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }
}
