/*
 * Adapts BaseFragment to the travel compare screen's hooks. BaseFragment's viewModel, initViews
 * and renderState are forwarded to compareViewModel, initView and render. The activity's progress
 * and discount views follow the screen's lifecycle.
 */
package com.obbelix.bimito.presentation.insurances.travel.compare

import android.os.Bundle
import android.view.View
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import com.obbelix.bimito.presentation.base.BaseActivity
import com.obbelix.bimito.presentation.base.BaseFragment
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.presentation.base.UiState
import com.obbelix.bimito.presentation.insurances.travel.inquiry.travelTime.bottomsheet.model.TravelTimesPresentationModel

/**
 * The form of [BaseFragment] the travel compare screen is written against: the view model as
 * [compareViewModel], [initView]/[render], the wizard step, the toolbar's discount badge. A screen
 * opened with `isFilterCleared` (the "remove filters" button) starts without filters.
 */
abstract class TravelCompareScreen : BaseFragment() {

    abstract val compareViewModel: CompareViewModel
    /**
     * Every read goes through compareViewModel, so BaseFragment sees the same instance the
     * subclass supplies.
     */
    override val viewModel: BaseViewModel<*> get() = compareViewModel

    /** Step of the travel wizard this screen stands for. */
    open val currentStep: Int = 0

    abstract fun initView(view: View, savedInstanceState: Bundle?)
    abstract fun render(state: UiState)

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        // savedInstanceState is null only on first creation, so a recreated screen keeps filters
        // chosen after it opened. Clearing runs before initView, so the first render sees no
        // filters.
        if (savedInstanceState == null && arguments?.getBoolean("isFilterCleared") == true) compareViewModel.clearFilters()
        initView(view, savedInstanceState)
    }

    override fun renderState(state: UiState) = render(state)

    /**
     * Each return to the screen hides the activity's page progress.
     */
    override fun onResume() {
        super.onResume()
        (activity as? BaseActivity)?.hideProgressState()
    }

    /**
     * Leaving the screen hides the toolbar's discount badge so it does not linger on the next
     * screen.
     */
    override fun onPause() {
        super.onPause()
        (activity as? BaseActivity)?.setDiscountVisible(false)
    }

    /** Ends the footer button's busy state. */
    fun setLoading(isLoading: Boolean) {
        // Only false has an effect; true leaves the footer button as it is.
        if (!isLoading) (activity as? BaseActivity)?.hideButtonProgress()
    }

    fun navigate(directions: NavDirections) = findNavController().navigate(directions)

    /** Shows the toolbar's discount badge ([iconRes], colour state list [color]) calling [onClick]. */
    fun showDiscountBadge(enable: Boolean, iconRes: Int, color: Int, onClick: () -> Unit) =
        myActivity.setupDiscountView(enable, iconRes, color, onClick)

    protected fun show(view: View) { view.visibility = View.VISIBLE }
    /**
     * GONE, not INVISIBLE, so a hidden view takes no space.
     */
    protected fun hide(view: View) { view.visibility = View.GONE }
}

/** Id of the chosen travel duration, as the price inquiry names it. */
val TravelTimesPresentationModel.travelTimeId: Int? get() = id
