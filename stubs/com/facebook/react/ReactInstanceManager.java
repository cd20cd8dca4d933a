// Stand-in for React Native's ReactInstanceManager: creates the React context with the packages'
// native modules. No JavaScript engine runs.
package com.facebook.react;

import android.app.Application;

import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

public class ReactInstanceManager {
    private final ReactApplicationContext mReactContext;

    ReactInstanceManager(Application application, List<ReactPackage> packages) {
        mReactContext = new ReactApplicationContext(application);
        for (ReactPackage reactPackage : packages) {
            mReactContext.addNativeModules(reactPackage.createNativeModules(mReactContext));
        }
    }

    /**
     * Never null, unlike React Native before startup.
     */
    public ReactApplicationContext getCurrentReactContext() {
        return mReactContext;
    }
}
