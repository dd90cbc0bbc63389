/*
 * Completes a push-token request by handing the token to MainViewModel.
 */
package com.obbelix.bimito.presentation.main

import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.obbelix.bimito.common.extensions.appVersionCode

/**
 * Receives the push token and has it registered with the backend; no token (the request failed)
 * means nothing is registered.
 */
class FirebaseTokenListener(private val activity: MainActivity) : OnCompleteListener<String> {
    override fun onComplete(task: Task<String>) {
        // Nothing is registered for a failed task, a destroyed activity or a null result.
        if (!task.isSuccessful || activity.isDestroyed) return
        val token = task.result ?: return
        // Gets the activity's MainViewModel and passes the token along with the app's version
        // code.
        ViewModelProvider(activity)[MainViewModel::class.java]
            .registerFcmToken(token, activity.appVersionCode)
    }
}
