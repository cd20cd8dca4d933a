/*
 * Lets callers read the app's version code and version name.
 */
package com.peltafen.staxi;

public interface IApplication {
    int getVersionCode();

    String getVersionName();
}
