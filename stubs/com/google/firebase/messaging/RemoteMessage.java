// Stand-in for Firebase's RemoteMessage: a push, with or without a notification payload.
package com.google.firebase.messaging;

import javax.annotation.Nullable;

public class RemoteMessage {
    private final Notification mNotification;

    /**
     * Firebase builds RemoteMessage from a Bundle; this takes the notification directly.
     */
    public RemoteMessage(@Nullable Notification notification) {
        mNotification = notification;
    }

    @Nullable
    public Notification getNotification() {
        return mNotification;
    }

    public static class Notification {
        private final String mBody;

        public Notification(String body) {
            mBody = body;
        }

        public String getBody() {
            return mBody;
        }
    }
}
