/*
 * Reads the IMEI and the network operator name through the context's TelephonyManager.
 */
package com.peltafen.staxi.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

public class UiUtils {

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        try {
            // A SecurityException turns into null, so callers get either the id or null. The test
            // with READ_PHONE_STATE turned off expects that null.
            return getTelephonyManager(context).getDeviceId();
        } catch (SecurityException e) {
            // From Android 10 the platform refuses the IMEI to ordinary apps.
            return null;
        }
    }

    public static String getNetworkOperatorName(Context context) {
        return getTelephonyManager(context).getNetworkOperatorName();
    }

    private static TelephonyManager getTelephonyManager(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
