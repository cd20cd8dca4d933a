/*
 * Keeps one log target in static fields, so initialize and setPermission affect every later e call
 * from any class in the process.
 */
package com.peltafen.staxi.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/** Logs to Logcat and, in a debug build once storage is permitted, to a file on external storage. */
public class LogFile {
    private static final String TAG = "LogFile";
    private static File logFile;
    private static boolean debug;
    private static boolean permission;

    public static void initialize(Context context, String fileName, String folderName, boolean debug) {
        File folder = new File(Environment.getExternalStorageDirectory(), folderName);
        // A null fileName falls back to the package name plus .log, for example
        // com.peltafen.staxi.log, inside folderName under external storage.
        LogFile.logFile = new File(folder, fileName != null ? fileName : context.getPackageName() + ".log");
        LogFile.debug = debug;
    }

    public static void setPermission(boolean permission) {
        LogFile.permission = permission;
    }

    public static void e(String message) {
        Log.e(TAG, message);
        if (!debug || !permission) return;
        // The result of mkdirs is not checked; if the folder cannot be made, the FileWriter fails
        // and the catch logs it.
        logFile.getParentFile().mkdirs();
        // Opens in append mode, so each call adds one line and earlier lines stay.
        try (FileWriter writer = new FileWriter(logFile, true)) {
            writer.write(message + "\n");
        } catch (IOException e) {
            Log.e(TAG, "cannot write " + logFile, e);
        }
    }
}
