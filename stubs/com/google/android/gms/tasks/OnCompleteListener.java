// Stand-in for com.google.android.gms.tasks.OnCompleteListener (Play services tasks), which
// Maven Central does not serve; only what the app calls is here.
package com.google.android.gms.tasks;

/** Called when a {@link Task} completes, successfully or not. */
public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
