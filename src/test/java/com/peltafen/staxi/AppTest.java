/*
 * Runs the launched app and checks four things. The module follows MainActivity's lifetime, the
 * constants and session info carry the Firebase token, only a push with a notification payload
 * posts a notification, and a token lookup keeps its result in Session.
 */
package com.peltafen.staxi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.facebook.react.bridge.WritableMap;
import com.google.firebase.messaging.RemoteMessage;
import com.peltafen.staxi.firebase.MyFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;
import java.util.TreeMap;

public class AppTest extends AppTestBase {

    @Test
    public void moduleIsAttachedToMainActivityWhileItLives() {
        // ReactActivity sets itself as current on resume, and setup has already run through
        // resume.
        assertSame(activity, reactContext.getCurrentActivity());
        assertEquals(true, call(module::attachModuleToActivity).value);
        // Destroying the activity clears the current activity, so the same call now rejects.
        controller.pause().stop().destroy();
        assertTrue(call(module::attachModuleToActivity).error instanceof NullPointerException);
    }

    @Test
    public void constantsCarryVersionsPackageAndToken() {
        Session.get().setTokenKeyFireBase("token-1");
        // TreeMap sorts the keys, so the string does not depend on HashMap order.
        assertEquals("{BUILD_TYPE=full, LIB_VERSION_CODE=3, PACKAGE_ID=com.peltafen.staxi, PACKAGE_NAME=com.peltafen.staxi,"
                + " TOKEN_KEY=token-1, VERSION_CODE=3, VERSION_NAME=1.0.3}", new TreeMap<>(module.getConstants()).toString());
    }

    @Test
    public void onlyAPushWithNotificationPayloadPostsANotification() {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // A message without a notification payload must post nothing.
        service.onMessageReceived(new RemoteMessage(null));
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        service.onMessageReceived(new RemoteMessage(new RemoteMessage.Notification("Your car is here")));
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(activity.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your car is here", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.ic_notify, notification.getSmallIcon().getResId());
        assertEquals(activity.getColor(R.color.color_main), notification.color);
        // The channel must exist and be named after the package, since Android 8 and later need a
        // registered channel for each notification.
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        assertEquals("com.peltafen.staxi", notification.getChannelId());
        // Tapping the notification opens MainActivity.
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void newTokenReachesSessionInfo() {
        // The service stores the token where getSessionInfo reads it, under the key TokenKey.
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("fresh-token");
        assertEquals(Collections.singletonMap("TokenKey", "fresh-token"),
                ((WritableMap) call(module::getSessionInfo).value).toHashMap());
    }

    @Test
    public void tokenLookupGivesTheInstallationsTokenAndKeepsIt() {
        // Session is one static instance shared by every test, so it is cleared first and a token
        // left by another test cannot answer the lookup.
        Session.get().setTokenKeyFireBase(null);
        Result first = call(module::getTokenKeyFireBase);
        Result second = call(module::getTokenKeyFireBase);
        // Idling lets any lookup that was posted to the main looper settle before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(first.value);
        assertEquals(first.value, second.value);
        assertEquals(first.value, Session.get().getTokenKeyFireBase());
    }
}
