// Stand-in for com.google.android.gms.tasks.Task (Play services tasks), which Maven Central
// does not serve; only what the app calls is here.
package com.google.android.gms.tasks;

/** The result of an asynchronous operation. */
public abstract class Task<TResult> {

    public abstract boolean isComplete();

    public abstract boolean isSuccessful();

    /** The result; throws if the task did not succeed. */
    public abstract TResult getResult();

    /** The failure, or null when the task succeeded or is still running. */
    public abstract Exception getException();

    /** Adds a listener called on the main thread once the task is complete. */
    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);

    /** Adds a listener called with the result once the task has succeeded. */
    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        return addOnCompleteListener(task -> {
            if (task.isSuccessful()) listener.onSuccess(task.getResult());
        });
    }

    /** Adds a listener called with the failure once the task has failed. */
    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        return addOnCompleteListener(task -> {
            if (!task.isSuccessful()) listener.onFailure(task.getException());
        });
    }
}
