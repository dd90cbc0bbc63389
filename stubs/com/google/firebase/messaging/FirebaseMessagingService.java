// Stand-in for com.google.firebase.messaging.FirebaseMessagingService (Firebase Cloud Messaging),
// which Maven Central does not serve. Only what the app overrides is here: a bound-less service
// whose onMessageReceived / onNewToken the push service calls.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Base of the app's push receiver, registered in the manifest for action MESSAGING_EVENT. */
public abstract class FirebaseMessagingService extends Service {

    /** Called for each push message received while the app runs. */
    public void onMessageReceived(RemoteMessage message) {
    }

    /** Called when the push service hands out a new registration token. */
    public void onNewToken(String token) {
    }

    /**
     * Nothing here turns incoming intents into onMessageReceived calls, as the Firebase service
     * does.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
