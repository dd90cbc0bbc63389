// Stand-in for com.google.android.gms.tasks.OnFailureListener (Play services tasks), which Maven
// Central does not serve; only what the app calls is here.
package com.google.android.gms.tasks;

/** Called with the failure when a {@link Task} fails. */
public interface OnFailureListener {
    void onFailure(Exception e);
}
