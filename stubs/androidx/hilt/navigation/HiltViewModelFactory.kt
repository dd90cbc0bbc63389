/*
 * Stand-in for androidx.hilt:hilt-navigation's HiltViewModelFactory(context, navBackStackEntry)
 * (the library is not served to this build): Hilt's view-model factory for a back-stack entry,
 * so @HiltViewModel classes scoped to a navigation graph get their injected constructors.
 */
@file:JvmName("HiltViewModelFactory")

package androidx.hilt.navigation

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory as HiltFactory

/** Hilt's view-model factory for view models stored in [navBackStackEntry]. */
@JvmName("create")
fun HiltViewModelFactory(context: Context, navBackStackEntry: NavBackStackEntry): ViewModelProvider.Factory {
    var activity: Context = context
    while (activity !is Activity && activity is ContextWrapper) activity = activity.baseContext
    // Without an Activity in the context chain this stub fails with a ClassCastException; the
    // library throws an IllegalStateException.
    return HiltFactory.createInternal(
        activity as Activity, navBackStackEntry, navBackStackEntry.arguments, navBackStackEntry.defaultViewModelProviderFactory,
    )
}
