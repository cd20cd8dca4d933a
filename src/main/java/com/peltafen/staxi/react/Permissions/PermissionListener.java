package com.peltafen.staxi.react.Permissions;

/** An activity that forwards permission answers and activity results to the manager attached last. */
public interface PermissionListener {
    /**
     * Receives the manager that should get the results that arrive later.
     */
    void attach(PermissionsManager permissionsManager);
}
