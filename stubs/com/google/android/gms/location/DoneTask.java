// Part of the Play services location stand-in (see LocationServices): a task that is already
// complete when it is handed out.
package com.google.android.gms.location;

import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/** A finished task: a result, or a failure. Listeners run on the main thread. */
final class DoneTask<T> extends Task<T> {
    private final T result;
    private final Exception failure;

    DoneTask(T result, Exception failure) {
        this.result = result;
        this.failure = failure;
    }

    @Override public boolean isComplete() { return true; }

    @Override public boolean isSuccessful() { return failure == null; }

    @Override public T getResult() {
        // A failed task throws IllegalStateException here; the Play services Task throws
        // RuntimeExecutionException, which wraps the failure.
        if (failure != null) throw new IllegalStateException(failure);
        return result;
    }

    @Override public Exception getException() { return failure; }

    @Override public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }
}
