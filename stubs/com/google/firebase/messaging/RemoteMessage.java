// Stand-in for com.google.firebase.messaging.RemoteMessage (Firebase Cloud Messaging), which Maven
// Central does not serve. Only what the app calls is here: the sender, the data payload and the
// notification payload's body of a received push message.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** A push message as the messaging service hands it to FirebaseMessagingService.onMessageReceived. */
public final class RemoteMessage {

    private final String from;
    private final Map<String, String> data;
    private final Notification notification;

    /** A message from [from] with the key/value [data] and, when [body] is not null, a notification. */
    public RemoteMessage(String from, Map<String, String> data, String body) {
        // Firebase has no such constructor; its messages come from a Bundle or
        // RemoteMessage.Builder.
        this.from = from;
        this.data = Collections.unmodifiableMap(new HashMap<>(data));
        this.notification = body == null ? null : new Notification(body);
    }

    public String getFrom() { return from; }

    /** The data payload (empty when the message has none). */
    public Map<String, String> getData() { return data; }

    /** The notification payload, or null for a data-only message. */
    public Notification getNotification() { return notification; }

    /** The notification payload of a message. */
    public static final class Notification {
        private final String body;

        Notification(String body) { this.body = body; }

        public String getBody() { return body; }
    }
}
