/*
 * Application entry point that sets up file logging, loads native libraries through SoLoader and
 * gives the React Native host the single NativeAppPackage; version and build values all come from
 * BuildConfig.
 */
package com.peltafen.staxi;

import android.app.Application;

import com.peltafen.staxi.react.NativeAppPackage;
import com.peltafen.staxi.utils.LogFile;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.soloader.SoLoader;

import java.util.Collections;
import java.util.List;

public class MainApplication extends Application implements ReactApplication, IApplication {

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        protected List<ReactPackage> getPackages() {
            return Collections.<ReactPackage>singletonList(new NativeAppPackage());
        }
    };

    public boolean isDebug() {
        // With FLAVOR "full" this returns false; any other flavor, compared without regard to
        // case, counts as debug.
        return !"full".equalsIgnoreCase(getBuildType());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The debug flag passed to logging comes from the flavor through isDebug, not from
        // BuildConfig.DEBUG.
        LogFile.initialize(this,null,getResources().getString(R.string.LOGFILE_FOLER),this.isDebug());
        SoLoader.init(this, false);
    }

    public String getBuildType() {
        return BuildConfig.FLAVOR;
    }

    @Override
    public int getVersionCode() {
        return BuildConfig.VERSION_CODE;
    }

    @Override
    public String getVersionName() {
        return BuildConfig.VERSION_NAME;
    }

    public int getLibVersionCode() {
        // Reports the same value as getVersionCode.
        return BuildConfig.VERSION_CODE;
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }
}
