/*
 * Gives each of the app's native modules the React context, the MainApplication, and ways to test
 * for or recreate the context's current activity, which is null while no activity is attached.
 */
package com.peltafen.staxi.react;

import android.app.Activity;

import com.peltafen.staxi.MainApplication;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

import java.util.HashMap;
import java.util.Map;

/** Base of the app's native modules; mPromiseMap keeps promises that wait for the activity, by key. */
public abstract class RNBaseJavaModule extends ReactContextBaseJavaModule {
    protected final ReactApplicationContext mReactContext;
    protected final MainApplication myApplication;
    protected final Map<Integer, Promise> mPromiseMap = new HashMap<>();

    public RNBaseJavaModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactContext = reactContext;
        // Throws ClassCastException unless the application object is a MainApplication.
        myApplication = (MainApplication) reactContext.getApplicationContext();
    }

    /**
     * Throws instead of rejecting, so the exception reaches whoever called the module method, not
     * its promise.
     */
    protected void checkNullActivity() {
        if (getCurrentActivity() == null) throw new NullPointerException("getCurrentActivity() null");
    }

    protected void restartActivity() {
        Activity activity = getCurrentActivity();
        if (activity != null) activity.recreate();
    }

    /**
     * Resolves true while an activity is current; after the activity is destroyed it rejects with
     * NullPointerException, as AppTest checks.
     */
    public void attachModuleToActivity(Promise promise) {
        if (getCurrentActivity() == null) {
            promise.reject(new NullPointerException("getCurrentActivity() null"));
            return;
        }
        promise.resolve(true);
    }
}
