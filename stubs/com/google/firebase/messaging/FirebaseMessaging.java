// Stand-in for com.google.firebase.messaging.FirebaseMessaging (Firebase Cloud Messaging), which
// Maven Central does not serve, and whose push service can't be had here. Only what the app calls
// is here: the token request always completes unsuccessfully, as on a device without push.
package com.google.firebase.messaging;

import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import java.io.IOException;

/** Entry point of push messaging; hands out the device's push token. */
public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /** Asks for the push token; with no push service the task fails with an IOException. */
    public Task<String> getToken() {
        return new FailedTask<>(new IOException("SERVICE_NOT_AVAILABLE"));
    }

    /** A task that has already failed; listeners are still called later, on the main thread. */
    private static final class FailedTask<T> extends Task<T> {
        private final Exception exception;

        FailedTask(Exception exception) {
            this.exception = exception;
        }

        @Override public boolean isComplete() { return true; }

        @Override public boolean isSuccessful() { return false; }

        @Override public T getResult() {
            throw new IllegalStateException("Task failed", exception);
        }

        @Override public Exception getException() { return exception; }

        @Override public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
            return this;
        }
    }
}
