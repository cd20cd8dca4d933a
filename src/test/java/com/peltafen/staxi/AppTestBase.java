/*
 * Before each test, builds a fresh MainActivity, drives it to resumed with setup, and finds the
 * NativeAppModule in the React context the application built. call runs one module method with a
 * Result as its promise. Tests then read what it resolved or rejected, either right away or after
 * idling the looper for methods that settle later.
 */
package com.peltafen.staxi;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.peltafen.staxi.react.NativeAppModule;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.function.Consumer;

/** Launches the app as Android does; calls NativeAppModule as JavaScript does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    protected ReactApplicationContext reactContext;
    protected NativeAppModule module;

    @Before
    public void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // This is the context the activity registered with on resume, so the module sees this
        // activity as current.
        reactContext = ((ReactApplication) activity.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext();
        // Looked up by exact class, because the context keys its modules by getClass.
        module = reactContext.getNativeModule(NativeAppModule.class);
    }

    /**
     * Returns after the method itself returns; if the method settles later, the Result stays
     * unsettled until the looper runs.
     */
    protected static Result call(Consumer<Result> method) {
        Result result = new Result();
        method.accept(result);
        return result;
    }

    protected static final class Result implements Promise {
        /**
         * Stays false until resolve or reject runs; a resolve with null still counts as settled.
         */
        boolean settled;
        Object value;
        Throwable error;

        @Override
        public void resolve(Object value) {
            settled = true;
            this.value = value;
        }

        @Override
        public void reject(Throwable throwable) {
            settled = true;
            error = throwable;
        }

        @Override
        public String toString() {
            // For example, prints pending before settling, resolved true after resolve(true), and
            // rejected with the exception after reject.
            return !settled ? "pending" : error != null ? "rejected " + error : "resolved " + value;
        }
    }
}
