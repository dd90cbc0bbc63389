/*
 * Stand-in for androidx.hilt:hilt-navigation-fragment (not served to this build): only
 * hiltNavGraphViewModels, a view model scoped to a navigation graph's back-stack entry and made by
 * Hilt's view-model factory (so @HiltViewModel classes with injected constructors work).
 */
package androidx.hilt.navigation.fragment

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModel
import androidx.navigation.fragment.findNavController
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory

/** The [VM] of the graph [navGraphId] on the back stack, shared by every screen inside that graph. */
inline fun <reified VM : ViewModel> Fragment.hiltNavGraphViewModels(@IdRes navGraphId: Int): Lazy<VM> {
    val entry by lazy { findNavController().getBackStackEntry(navGraphId) }
    return createViewModelLazy(
        VM::class,
        { entry.viewModelStore },
        { HiltViewModelFactory.createInternal(requireActivity(), entry, entry.arguments, entry.defaultViewModelProviderFactory) },
    )
}
