/*
 * Bridges the fire comparison screen to the names used by the inquiry view model, the models,
 * navigation and the base activity. Most members are thin aliases that read through to the same
 * property or call, so no state lives here. The navigation helpers build NavDirections on demand,
 * and the sort picker's arguments read the current choice from the back stack entry's saved state.
 */
package com.obbelix.bimito.presentation.insurances.fire.compare

import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import com.obbelix.bimito.R
import com.obbelix.bimito.presentation.base.BaseActivity
import com.obbelix.bimito.presentation.base.BaseFragment
import com.obbelix.bimito.presentation.insurances.common.bottomsheet.discountBottomSheet.model.ValidateCouponCodeResponseModel
import com.obbelix.bimito.presentation.insurances.fire.compare.bottomsheet.constructioncost.model.ConstructionCostType
import com.obbelix.bimito.presentation.insurances.fire.compare.bottomsheet.covers.model.CoverModel
import com.obbelix.bimito.presentation.insurances.fire.inquiry.InquirySharedViewModel
import com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.buildingarea.model.BuildingAreaModel
import com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.homecontent.model.HomeContentValueModel

// Names the fire comparison reads that the inquiry models, sheets and toolbar spell otherwise.

/** Keys under which the comparison hands its current choices to the sheets it opens. */
object BackStackKeyConstants {
    /**
     * The sheets must read and write these exact strings; KEY_SORT_TYPE is also read back by
     * inquiryToSort below.
     */
    const val KEY_PREVIOUS_COVERS = "previous_covers"
    const val KEY_SORT_TYPE = "sort_type"
}

/**
 * Each alias returns the shared view model's own property object, so observers of the alias and of
 * the original see the same updates.
 */
internal val InquirySharedViewModel.buildingZoneLiveData get() = buildingZone
internal val InquirySharedViewModel.buildingTypeLiveData get() = buildingType
internal val InquirySharedViewModel.structureTypeLiveData get() = structureType
internal val InquirySharedViewModel.buildingAgeLiveData get() = buildingAge
internal val InquirySharedViewModel.buildingAreaLiveData get() = buildingArea
internal val InquirySharedViewModel.homeContentLiveData get() = homeContent

/** The area's digits ("0" when none). */
internal val BuildingAreaModel.notNullableBuildingAreaValue: String
    get() = buildingAreaValue.filter(Char::isDigit).ifEmpty { "0" }

/** The contents value's digits ("0" when none). */
internal val HomeContentValueModel.notNullableHomeContentValue: String
    get() = homeContentValue.filter(Char::isDigit).ifEmpty { "0" }

/** Construction cost per square metre of this type. */
internal val ConstructionCostType.value: Long get() = price

/**
 * Reads through to isChecked on each access.
 */
internal val CoverModel.checked: Boolean get() = isChecked

/** The coupon's share of the price as a fraction (its discountPercent). */
internal val ValidateCouponCodeResponseModel.percent: Double? get() = discountPercent

/**
 * A null directions value is ignored, and no navigation happens.
 */
internal fun Fragment.navigate(directions: NavDirections?) {
    directions?.let { findNavController().navigate(it) }
}

/**
 * Returns the NavController's result, which is false when nothing was popped.
 */
internal fun Fragment.popBackStack() = findNavController().popBackStack()

/** The sort picker, showing the current order. */
internal fun CompareFragment.inquiryToSort(): NavDirections = object : NavDirections {
    override fun getActionId() = R.id.action_global_sortPickerBottomSheet
    // The bundle is built each time the arguments are read. selectedItem is null when no SortModel
    // was stored under KEY_SORT_TYPE or when there is no current back stack entry.
    override fun getArguments() = bundleOf(
        "title" to getString(R.string.fire_compare_sort),
        "selectedItem" to findNavController().currentBackStackEntry?.savedStateHandle
            ?.get<com.obbelix.bimito.presentation.insurances.common.bottomsheet.sortpicker.model.SortModel>(BackStackKeyConstants.KEY_SORT_TYPE)
    )
}

/** The extra-covers sheet (it reads the current covers from the shared view model). */
@Suppress("UNUSED_PARAMETER")
internal fun CompareFragment.inquiryToCovers(block: Boolean): NavDirections = CompareFragmentDirections.actionCompareFragmentToCoversBottomSheet()

/** The filters sheet: companies and construction cost. */
internal fun CompareFragment.compareToFilter(): NavDirections = CompareFragmentDirections.actionCompareFragmentToFiltersBottomSheet()

internal fun BaseActivity.hideKeyboard() {
    // There is nothing to hide when no view has focus, since the window token comes from the
    // focused view.
    val focus = currentFocus ?: return
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(focus.windowToken, 0)
}

/**
 * Maps tint to icon and textColor to titleColor; the named arguments keep this mapping right even
 * though the parameter orders differ.
 */
internal fun BaseFragment.setColors(@ColorRes tint: Int, @ColorRes background: Int, @ColorRes textColor: Int) =
    setColors(background = background, titleColor = textColor, icon = tint)

/** Shows ([status]) the toolbar's discount badge calling [onClick]. */
internal fun BaseFragment.setDiscountButton(status: Boolean, @DrawableRes background: Int, @ColorRes textColor: Int, onClick: () -> Unit) =
    myActivity.setupDiscountView(status, background, textColor, onClick)

/** Hides the activity's step progress when [visible] is false. */
internal fun BaseFragment.setProgressVisible(visible: Boolean) {
    // Passing true does nothing: this only ever hides the progress, and only when the host is a
    // BaseActivity.
    if (!visible) (activity as? BaseActivity)?.hideProgressState()
}

