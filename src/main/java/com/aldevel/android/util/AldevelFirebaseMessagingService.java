package com.aldevel.android.util;

import app.party.ui.TaskCompleteListener2;

import com.freshchat.consumer.sdk.Freshchat;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.aldevel.android.AldevelApplication;

public class AldevelFirebaseMessagingService extends FirebaseMessagingService {
    public static final int DEFAULT_ID = 0;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Pass the message into Freshchat SDK if the notification is from Freshchat
        if (Freshchat.isFreshchatNotification(remoteMessage)) {
            Freshchat.handleFcmMessage(getApplicationContext(), remoteMessage);
        } else {
            // Request the current push token
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new TaskCompleteListener2(3));
        }
    }

    @Override
    public void onNewToken(String token) {
        // Store the token before passing it on so the app and Freshchat receive the same value.
        AldevelApplication.unsetValue = token;

        //Call this when push token is refreshed
        Freshchat.getInstance(AldevelApplication.instance.getApplicationContext()).setPushRegistrationToken(token);
    }
}
