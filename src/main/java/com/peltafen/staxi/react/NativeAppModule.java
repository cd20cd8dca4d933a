/*
 * Exposes native helpers to JavaScript as the React Native module "NativeAppModule": app
 * constants, device and network info, a database check, the Firebase token, locale switching, Play
 * Services status, runtime permission checks and a cancellable delay. Every @ReactMethod except
 * setLocale answers through a Promise. The permission check parks its promise in mPromiseMap under
 * CHECK_PERMISSION_KEY until the callback's finish resolves it, and the handler field tracks the
 * latest delay so removeCallbacksAndMessages can cancel it.
 */
package com.peltafen.staxi.react;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;

import com.peltafen.staxi.Session;
import com.peltafen.staxi.react.Permissions.PermissionListener;
import com.peltafen.staxi.react.Permissions.PermissionsManager;
import com.peltafen.staxi.utils.LogFile;
import com.peltafen.staxi.utils.SupportVersion;
import com.peltafen.staxi.utils.UiUtils;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nullable;

public class NativeAppModule extends RNBaseJavaModule {

    private Handler handler;

    public NativeAppModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "NativeAppModule";
    }

    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        // PACKAGE_NAME and PACKAGE_ID carry the same package name. TOKEN_KEY is read once when the
        // constants are built, so a token that arrives later is only visible through
        // getSessionInfo or getTokenKeyFireBase.
        final Map<String, Object> constants = new HashMap<>();
        constants.put("VERSION_CODE", myApplication.getVersionCode());
        constants.put("VERSION_NAME", myApplication.getVersionName());
        constants.put("LIB_VERSION_CODE", myApplication.getLibVersionCode());
        constants.put("PACKAGE_NAME", mReactContext.getPackageName());
        constants.put("PACKAGE_ID", mReactContext.getPackageName());
        constants.put("TOKEN_KEY", Session.get().getTokenKeyFireBase());
        constants.put("BUILD_TYPE", myApplication.getBuildType());
        return constants;
    }

    @ReactMethod
    public void isExistedDatabase(String databaseName, Promise promise) {
        // The database path is resolved through the current activity; without one the promise
        // rejects with a NullPointerException.
        if (getCurrentActivity() == null) {
            promise.reject(new NullPointerException("getCurrentActivity() null"));
            return;
        }

        try {
            promise.resolve(getCurrentActivity().getDatabasePath(databaseName).exists());
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    @ReactMethod
    public void getDeviceInfo(Promise promise) {
        try {
            WritableMap map = new WritableNativeMap();
            // An exception from the IMEI or operator lookup rejects the whole promise, so no
            // partial map is returned.
            map.putString("imei", UiUtils.getIMEI(mReactContext));
            map.putString("device", Build.DEVICE);
            map.putString("versionRelease", Build.VERSION.RELEASE);
            map.putString("model", Build.MODEL);
            map.putString("brand", Build.BRAND);
            map.putString("networkOperatorName", UiUtils.getNetworkOperatorName(mReactContext));
            map.putInt("apiLevel", Build.VERSION.SDK_INT);
            map.putString("manufacturer", Build.MANUFACTURER);
            promise.resolve(map);

        } catch (Exception e) {
            promise.reject(e);
        }
    }

    @ReactMethod
    public void getSessionInfo(Promise promise) {
        try {
            WritableMap map = new WritableNativeMap();
            map.putString("TokenKey", Session.get().getTokenKeyFireBase());
            promise.resolve(map);
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    @Override
    @ReactMethod
    public void attachModuleToActivity(Promise promise) {
        super.attachModuleToActivity(promise);
    }

    /**
     * A single key, so a second check that has to wait stores its promise under the same key as
     * the first.
     */
    private final static int CHECK_PERMISSION_KEY = 1;

    @ReactMethod
    // A method for checking permissions
    public void checkPermissions(ReadableArray permissions, Promise promise) {
        checkNullActivity();
        // When SupportVersion.marshmallow() is false the check resolves true without asking
        // anything.
        if (!SupportVersion.marshmallow()) {
            promise.resolve(true);
            return;
        }
        PermissionsManager.PermissionsCheckerCallback callback = new PermissionsManager.PermissionsCheckerCallback() {
            @Override
            public void finish() {
                // No stored promise means no check is waiting here, and restartActivity is called
                // instead of resolving.
                Promise promise = mPromiseMap.get(NativeAppModule.CHECK_PERMISSION_KEY);
                if (null == promise) {
                    restartActivity();
                    return;
                }
                LogFile.setPermission(true);
                promise.resolve(true);
                mPromiseMap.remove(NativeAppModule.CHECK_PERMISSION_KEY);
            }

            @Override
            public String[] getRequiredPermissions() {
                // The capacity leaves room for the extra permission added when isDebug is true;
                // two requested permissions then give an array of three.
                List<String> data = new ArrayList<>(1 + permissions.size());
                for (int i = 0; i < permissions.size(); i++) {
                    data.add(permissions.getString(i));
                }

                if (myApplication.isDebug()) {
                    data.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }

                return data.toArray(new String[0]);
            }
        };
        // The manager is attached before checking so MainActivity forwards its results to it; an
        // activity that is not a PermissionListener forwards nothing.
        PermissionsManager permissionsChecker = new PermissionsManager(getCurrentActivity(), callback);
        final Activity activity = getCurrentActivity();
        if (activity instanceof PermissionListener) {
            ((PermissionListener) activity).attach(permissionsChecker);
        }
        // If everything is already granted the promise resolves now; otherwise it waits under
        // CHECK_PERMISSION_KEY for finish.
        if (permissionsChecker.checkPermission()) {
            LogFile.setPermission(true);
            promise.resolve(true);
        } else {
            mPromiseMap.put(NativeAppModule.CHECK_PERMISSION_KEY, promise);
        }
    }

    @ReactMethod
    public void setLocale(int language) {
        final Activity activity = getCurrentActivity();
        if (activity == null) return;
        // 1 selects English; every other value, including 0 or an unknown code, selects
        // Vietnamese.
        String lang = language == 1 ? "en" : "vi";

        Resources res = activity.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        // Below API 17 the locale is left unchanged and updateConfiguration only reapplies the
        // current configuration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            conf.setLocale(new Locale(lang));
        res.updateConfiguration(conf, dm);
    }

    @ReactMethod
    public void isEnableNetwork(Promise promise) {
        boolean isConnected = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) mReactContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            // A connecting network counts as enabled; with no active network or no
            // ConnectivityManager the result is false.
            isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        }
        promise.resolve(isConnected);
    }

    @ReactMethod
    public void getTokenKeyFireBase(Promise promise) {
        try {
            // The promise settles later in the listener: with the token on success, which is also
            // logged and stored in Session, and with null otherwise, including a synchronous
            // UnsupportedOperationException.
            FirebaseInstanceId.getInstance().getInstanceId().
                    addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                        @Override
                        public void onComplete(@NonNull Task<InstanceIdResult> task) {
                            if (task.isSuccessful() && task.getResult() != null) {
                                String token = task.getResult().getToken();
                                LogFile.e("tokenKeyFirebase = " + token);
                                Session.get().setTokenKeyFireBase(token);
                                promise.resolve(token);
                                return;
                            }
                            promise.resolve(null);
                        }
                    });
        } catch (UnsupportedOperationException e) {
            promise.resolve(null);
        }
    }

    @ReactMethod
    public void isCheckGoogleService(Promise promise) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int statusCode = googleApiAvailability.isGooglePlayServicesAvailable(mReactContext);
        // Only SERVICE_VERSION_UPDATE_REQUIRED resolves false; every other non-success status is
        // logged but still resolves true.
        if (statusCode != ConnectionResult.SUCCESS) {
            LogFile.e("isCheckGoogleService = " + statusCode);
            switch (statusCode) {
                case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                    promise.resolve(false);
                    break;
                default:
                    promise.resolve(true);
                    break;
            }
        } else {
            promise.resolve(true);
        }
    }

    @ReactMethod
    public void postDelay(int delayTimer, Promise promise) {
        // new Handler() binds to the looper of the calling thread, so the delayed run happens on
        // the thread that invoked this method.
        Handler delayHandler = new Handler();
        this.handler = delayHandler;
        delayHandler.postDelayed(new Runnable() {
            public void run() {
                // Only the latest delay may clear the field. Example: postDelay(100) then
                // postDelay(500); the 100 ms run sees the newer handler and leaves it, so the 500
                // ms delay can still be cancelled.
                if (NativeAppModule.this.handler == delayHandler) {
                    NativeAppModule.this.handler = null;
                }
                promise.resolve(true);
            }
        }, delayTimer);
    }

    @ReactMethod
    public void removeCallbacksAndMessages(Promise promise) {
        if (this.handler != null) {
            // Cancels only the handler stored by the latest postDelay; runs from earlier, replaced
            // handlers still fire, and a cancelled delay's promise is not settled.
            this.handler.removeCallbacksAndMessages(null);
        }
        this.handler = null;
        promise.resolve(true);
    }
}
