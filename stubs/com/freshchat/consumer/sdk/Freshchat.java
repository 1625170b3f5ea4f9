// Stand-in for the Freshchat Android SDK (com.github.freshdesk:freshchat-android), which no
// registry serves: a plain stand-in that accepts the calls and claims no push message as its own.
package com.freshchat.consumer.sdk;

import android.content.Context;

import com.freshchat.consumer.sdk.exception.MethodNotAllowedException;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class Freshchat {
    private static Freshchat instance;

    public static synchronized Freshchat getInstance(Context context) {
        if (instance == null) {
            instance = new Freshchat();
        }
        return instance;
    }

    /**
     * Always false in this stub; the SDK checks the message's data.
     */
    public static boolean isFreshchatNotification(RemoteMessage remoteMessage) {
        return false;
    }

    public static void handleFcmMessage(Context context, RemoteMessage remoteMessage) {
    }

    public void init(FreshchatConfig config) {
    }

    public void setUserProperties(Map<String, String> properties) throws MethodNotAllowedException {
    }

    public void setPushRegistrationToken(String token) {
    }
}
