/*
 * Calls the module as JavaScript would and prints what each promise has become, then stands in for
 * Firebase by giving the service a new token and a push. Everything runs on the test thread, so
 * promises that settle on the main looper print as pending until the looper is advanced.
 */
package com.peltafen.staxi;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.facebook.react.bridge.JavaOnlyArray;
import com.google.firebase.messaging.RemoteMessage;
import com.peltafen.staxi.firebase.MyFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.Consumer;

/** The start (README): plays JavaScript's and Firebase's part in the launched app and prints its answers. */
public class AppExample extends AppTestBase {

    /**
     * Prints the promise's state at the moment the call returns, so pending means it may settle
     * later.
     */
    private Result print(String call, Consumer<Result> method) {
        Result result = call(method);
        System.out.println(call + " -> " + result);
        return result;
    }

    @Test
    public void run() {
        System.out.println("getConstants() -> " + module.getConstants());
        print("attachModuleToActivity()", module::attachModuleToActivity);
        print("getDeviceInfo()", module::getDeviceInfo);
        print("isEnableNetwork()", module::isEnableNetwork);
        print("isCheckGoogleService()", module::isCheckGoogleService);
        print("isExistedDatabase(\"taxi.db\")", p -> module.isExistedDatabase("taxi.db", p));
        module.setLocale(1);
        System.out.println("setLocale(1) -> " + activity.getResources().getConfiguration().getLocales());
        // Granted beforehand, so the check resolves without showing a dialog.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        print("checkPermissions([CAMERA]), granted", p -> module.checkPermissions(JavaOnlyArray.of(Manifest.permission.CAMERA), p));
        Result delayed = print("postDelay(500)", p -> module.postDelay(500, p));
        Result removed = print("postDelay(300)", p -> module.postDelay(300, p));
        print("removeCallbacksAndMessages()", module::removeCallbacksAndMessages);
        Result token = print("getTokenKeyFireBase()", module::getTokenKeyFireBase);
        // Moves the main looper's clock 500 ms ahead and runs the posts due by then; the next line
        // shows how the earlier promises ended.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(500));
        System.out.println("500 ms later: " + delayed + ", " + removed + ", " + token);

        // setupService creates the service and runs onCreate before the calls below.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onNewToken("token-from-firebase");
        // Shows the token that onNewToken stored, read back through the module.
        print("after onNewToken: getSessionInfo()", module::getSessionInfo);
        service.onMessageReceived(new RemoteMessage(new RemoteMessage.Notification("Your taxi has arrived")));
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Takes the first posted notification; get throws if the push posted none.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        System.out.println("notification: " + notification.extras.getString(Notification.EXTRA_TITLE)
                + ": " + notification.extras.getString(Notification.EXTRA_TEXT));
    }
}
