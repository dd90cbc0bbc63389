/*
 * Gives each bottom sheet a view binding and, when it has a view model, renders its states and
 * handles its events. The binding is made in onCreateView and dropped in onDestroyView;
 * observation is set up in onCreate and bound to each view lifecycle through observeViewModel, so
 * states reach renderState only while views exist. Helpers move the sheet's behaviour state, open
 * the store page and wrap the nav controller.
 */
package com.obbelix.bimito.presentation.base

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.obbelix.bimito.common.extensions.setNavigationResult

/**
 * Base of the app's bottom sheets, the sheet counterpart of [BaseFragment]: inflates the view
 * binding from [createBinding], renders every state of [viewModel] (when the sheet has one) with
 * [renderState] and carries out the navigation events the view model sends.
 */
abstract class BaseBottomSheet : BottomSheetDialogFragment() {

    /** The sheet's view model; null for a sheet without one. */
    open val viewModel: BaseViewModel<*>?
        get() = null

    /**
     * Null outside the view's lifetime; binding throws then.
     */
    private var viewBinding: ViewBinding? = null

    /** The sheet's view binding; valid between onCreateView and onDestroyView. */
    open val binding: ViewBinding
        get() = checkNotNull(viewBinding) { "View binding used outside the view's lifetime" }

    /** Same as [binding]. */
    open val vBinding: ViewBinding
        get() = binding

    protected abstract fun createBinding(): ViewBinding

    /** Shows a state of [viewModel]; sheets without a view model need not override it. */
    open fun renderState(state: UiState) {}

    /** Sets up the views; called from onViewCreated. */
    open fun initViews(view: View, savedInstanceState: Bundle?) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before the view exists; the view model is first read when a view is created.
        observeViewModel({ viewModel }, ::renderState, ::onEvent)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = createBinding().also { viewBinding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing the binding lets the old views be collected while the dialog fragment lives
        // on.
        viewBinding = null
    }

    /** Carries out an event the view model sent; navigation events become navigation actions. */
    protected open fun onEvent(event: Any) {
        // A ScreenResult with a key sets that result and dismisses; without a key the sheet only
        // dismisses. Other events are ignored.
        when (event) {
            is NavDirections -> findNavController().navigate(event)
            is NavigationEvent -> findNavController().navigate(event.actionId, event.toBundle(), event.navOptions)
            is ScreenResult -> event.key?.let { setNavigationResult(it, event.value, dismiss = true) } ?: dismiss()
        }
    }

    /** Moves the sheet to [state], one of the `BottomSheetBehavior.STATE_*` values. */
    fun changeDialogState(state: Int) {
        // design_bottom_sheet is Material's container for the sheet content; its
        // BottomSheetBehavior drives the state.
        val sheet = dialog?.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
        if (sheet == null) {
            // Without the dialog or container only a hide is honoured, by dismissing with state
            // loss allowed so it also works after the state is saved; other states are dropped.
            if (state == BottomSheetBehavior.STATE_HIDDEN) dismissAllowingStateLoss()
            return
        }
        BottomSheetBehavior.from(sheet).state = state
    }

    /** Opens the app's page in the store (market link, else the store's web page). */
    fun navigateToPlayStore(activity: Activity) {
        val packageName = activity.packageName
        try {
            // When no app handles the market link, the store's web page is opened instead.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (notFound: ActivityNotFoundException) {
            activity.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
            )
        }
    }

    /** Navigation of this sheet's host graph. */
    fun fragmentNavigation(): FragmentNavigation = FragmentNavigation(findNavController())
}
