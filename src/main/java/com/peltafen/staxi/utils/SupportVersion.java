package com.peltafen.staxi.utils;

import android.os.Build;

public class SupportVersion {
    /** Runtime permissions exist from Android 6 (API 23) up. */
    public static boolean marshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
