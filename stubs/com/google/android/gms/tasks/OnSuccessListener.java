// Stand-in for com.google.android.gms.tasks.OnSuccessListener (Play services tasks), which Maven
// Central does not serve; only what the app calls is here.
package com.google.android.gms.tasks;

/** Called with the result when a {@link Task} succeeds. */
public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
