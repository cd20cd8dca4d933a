/*
 * Tests NativeAppModule against Robolectric's shadows of the permission dialog, the settings
 * screen, telephony, connectivity, Google Play services and the main looper. The permission tests
 * drive the whole PermissionsManager loop. checkPermissions starts it, answer returns the dialog
 * result through the activity with the request code the module really used, and receiveResult
 * comes back from settings. A resolved check also switches on LogFile's permission, and each
 * permission test confirms that by seeing the debug log file created.
 */
package com.peltafen.staxi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.WritableMap;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.peltafen.staxi.utils.LogFile;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

public class NativeAppModuleTest extends AppTestBase {
    /**
     * Two permissions, so each dialog answer carries two grant results.
     */
    private static final String[] WANTED = {Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * The file that LogFile.initialize(activity, "app.log", "logs", true) writes to.
     */
    private final File log = new File(Environment.getExternalStorageDirectory(), "logs/app.log");

    private Result checkPermissions() {
        // Debug is on and file permission off, so the log file appears only if the module grants
        // the permission when it resolves.
        LogFile.initialize(activity, "app.log", "logs", true);
        LogFile.setPermission(false);
        return call(p -> module.checkPermissions(JavaOnlyArray.of((Object[]) WANTED), p));
    }

    private void answer(int grantResult) {
        // Uses the request code the module actually passed instead of assuming
        // PermissionsManager's value.
        int requestCode = shadowOf(activity).getLastRequestedPermission().requestCode;
        // 0 is PERMISSION_GRANTED and -1 is PERMISSION_DENIED, but the manager reads the system
        // state again anyway.
        activity.onRequestPermissionsResult(requestCode, WANTED, new int[]{grantResult, grantResult});
    }

    private void assertResolvedAndLogPermitted(Result result) {
        assertEquals(true, result.value);
        LogFile.e("permitted");
        // The file exists only if the module switched on LogFile's permission when it resolved.
        assertTrue(log.exists());
    }

    @Test
    public void grantedPermissionsResolveAtOnce() {
        // Everything is granted before the call, so the module resolves without a dialog.
        shadowOf(activity.getApplication()).grantPermissions(WANTED);
        assertResolvedAndLogPermitted(checkPermissions());
    }

    @Test
    public void missingPermissionsResolveOnceGrantedInTheDialog() {
        Result result = checkPermissions();
        shadowOf(activity.getApplication()).grantPermissions(WANTED);
        // Code 7 is not the manager's code, so this answer is ignored even though the permissions
        // are now granted.
        activity.onRequestPermissionsResult(7, WANTED, new int[2]);
        assertFalse(result.settled);
        // The real code reaches the manager, which finds nothing missing and finishes.
        answer(0);
        assertResolvedAndLogPermitted(result);
    }

    @Test
    public void refusedPermissionsGoToSettingsUntilGranted() {
        Result result = checkPermissions();
        // A refusal opens this app's details screen in settings.
        answer(-1);
        IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        // Coming back with permissions still missing shows the dialog again, so the promise stays
        // pending.
        shadowOf(activity).receiveResult(settings.intent, 0, null);
        assertFalse(result.settled);

        answer(-1);
        settings = shadowOf(activity).getNextStartedActivityForResult();
        // Granted while in settings, so on return checkPermission finds nothing missing and the
        // promise resolves.
        shadowOf(activity.getApplication()).grantPermissions(WANTED);
        shadowOf(activity).receiveResult(settings.intent, 0, null);
        assertResolvedAndLogPermitted(result);
    }

    @Test
    public void deviceInfoIsReadFromTheDeviceEvenWithoutTheImei() {
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setDeviceId("356938035643809");
        Map<String, Object> info = ((WritableMap) call(module::getDeviceInfo).value).toHashMap();
        assertEquals("356938035643809", info.get("imei"));
        // Eight keys in all; adding or removing a field in getDeviceInfo changes this count.
        assertEquals(8, info.size());

        // Without READ_PHONE_STATE the shadow throws SecurityException, which UiUtils.getIMEI
        // turns into null.
        shadowOf(telephony).setReadPhoneStatePermission(false);
        assertNull(((WritableMap) call(module::getDeviceInfo).value).toHashMap().get("imei"));
    }

    @Test
    public void networkIsEnabledOnlyWithAnActiveNetwork() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric starts with an active network.
        assertEquals(true, call(module::isEnableNetwork).value);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(false, call(module::isEnableNetwork).value);
    }

    @Test
    public void localeOneIsEnglishOtherwiseVietnamese() {
        module.setLocale(1);
        assertEquals("en", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // Any value other than 1, here 2, selects Vietnamese.
        module.setLocale(2);
        assertEquals("vi", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void databaseExistsOnlyWhenCreatedAndNeedsAnActivity() {
        // Creates the database file so the lookup by name finds it; other.db is never created.
        activity.openOrCreateDatabase("taxi.db", Context.MODE_PRIVATE, null).close();
        assertEquals(true, call(p -> module.isExistedDatabase("taxi.db", p)).value);
        assertEquals(false, call(p -> module.isExistedDatabase("other.db", p)).value);
        // With no activity left, the lookup rejects with NullPointerException instead of
        // answering.
        controller.pause().stop().destroy();
        assertTrue(call(p -> module.isExistedDatabase("taxi.db", p)).error instanceof NullPointerException);
    }

    @Test
    public void delayResolvesWhenDueUnlessRemoved() {
        Result delayed = call(p -> module.postDelay(1000, p));
        // Due at exactly 1000 ms: after 999 ms it is still pending, and one more millisecond runs
        // it.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertFalse(delayed.settled);
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(true, delayed.value);

        Result removed = call(p -> module.postDelay(1000, p));
        // Resolves true at once and drops the waiting post, so it never settles, even 2 seconds
        // later.
        assertEquals(true, call(module::removeCallbacksAndMessages).value);
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(removed.settled);
    }

    @Test
    @Config(shadows = DeviceGoogleApiAvailability.class)
    public void googleServiceIsFalseOnlyWhenAnUpdateIsRequired() {
        // Only SERVICE_VERSION_UPDATE_REQUIRED gives false; SUCCESS and SERVICE_INVALID both give
        // true.
        DeviceGoogleApiAvailability.status = ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED;
        assertEquals(false, call(module::isCheckGoogleService).value);
        DeviceGoogleApiAvailability.status = ConnectionResult.SUCCESS;
        assertEquals(true, call(module::isCheckGoogleService).value);
        DeviceGoogleApiAvailability.status = ConnectionResult.SERVICE_INVALID;
        assertEquals(true, call(module::isCheckGoogleService).value);
    }

    @Implements(GoogleApiAvailability.class)
    public static class DeviceGoogleApiAvailability {
        /**
         * Static because Robolectric makes the shadow instance itself; the test sets it before
         * each call.
         */
        static int status;

        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return status;
        }
    }

    @Test
    public void debugLogFileIsWrittenOnlyOncePermitted() throws Exception {
        LogFile.initialize(activity, "app.log", "logs", true);
        LogFile.setPermission(false);
        // Nothing is written while the permission is off, so the file is not even created.
        LogFile.e("before permission");
        assertFalse(log.exists());
        LogFile.setPermission(true);
        LogFile.e("after permission");
        // The file holds exactly the second message and its newline.
        assertEquals("after permission\n", new String(Files.readAllBytes(log.toPath())));
    }
}
