// Stand-in for Firebase's FirebaseInstanceId: the installation's token is made at random once and
// kept in the app's preferences.
package com.google.firebase.iid;

import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseInstanceId {
    private final SharedPreferences mPreferences;

    private FirebaseInstanceId(FirebaseApp app) {
        mPreferences = app.getApplicationContext().getSharedPreferences("FirebaseInstanceId", 0);
    }

    public static FirebaseInstanceId getInstance() {
        return new FirebaseInstanceId(FirebaseApp.getInstance());
    }

    public Task<InstanceIdResult> getInstanceId() {
        String token = mPreferences.getString("token", null);
        if (token == null) {
            // A random UUID, not a server-issued token.
            token = UUID.randomUUID().toString();
            mPreferences.edit().putString("token", token).apply();
        }
        final String result = token;
        // Complete at once; Firebase's task completes asynchronously.
        return Tasks.forResult((InstanceIdResult) () -> result);
    }
}
