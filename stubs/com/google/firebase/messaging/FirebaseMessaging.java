// Stand-in for com.google.firebase.messaging.FirebaseMessaging (Firebase Cloud Messaging), which
// Maven Central does not serve, and whose push service can't be had here. Only what the app calls
// is here: the token request completes with this install's registration token, which the stand-in
// makes up once per process (a random id, as the real service hands out an opaque string).
package com.google.firebase.messaging;

import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import java.util.UUID;

/** Entry point of push messaging; hands out the device's push token. */
public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    /**
     * A new token is made at each process start. The Firebase token persists across restarts until
     * it is rotated or the app data is cleared.
     */
    private final String token = "fcm-" + UUID.randomUUID();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /** Asks for the push token of this install. */
    public Task<String> getToken() {
        return new CompletedTask<>(token);
    }

    /** A task that has already succeeded; listeners are still called later, on the main thread. */
    private static final class CompletedTask<T> extends Task<T> {
        private final T result;

        CompletedTask(T result) {
            this.result = result;
        }

        @Override public boolean isComplete() { return true; }

        @Override public boolean isSuccessful() { return true; }

        @Override public T getResult() { return result; }

        @Override public Exception getException() { return null; }

        @Override public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
            return this;
        }
    }
}
