/*
 * Presents a full-height bottom sheet for choosing how compare results are sorted, sharing
 * CompareViewModel with the travel inquiry graph. onStart stretches the dialog's
 * design_bottom_sheet container to match parent and passes it to BottomSheetUtils.expand.
 * initViews checks the radio button for the current sort, then routes later choices and the close
 * button to separate listener classes.
 */
package com.obbelix.bimito.presentation.insurances.travel.compare.bottomSheet.sortBottomSheet

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RadioButton
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import com.obbelix.bimito.presentation.bottomSheets.BottomSheetUtils
import com.obbelix.bimito.R
import com.obbelix.bimito.presentation.insurances.travel.compare.CompareViewModel
import com.obbelix.bimito.databinding.BottomSheetTravelCompareSortBinding
import com.obbelix.bimito.presentation.insurances.travel.compare.bottomSheet.sortBottomSheet.CloseSheetClickListener
import com.obbelix.bimito.presentation.base.BaseBottomSheet as BaseCompareSortBottomSheet
import com.obbelix.bimito.presentation.insurances.travel.compare.bottomSheet.sortBottomSheet.SortOptionChangeListener
import com.obbelix.bimito.presentation.insurances.travel.compare.bottomSheet.ComparePageState

class CompareSortBottomSheet : BaseCompareSortBottomSheet() {
    /**
     * Narrows the base binding by cast, which throws if createBinding returns another type.
     */
    override val vBinding get() = super.vBinding as BottomSheetTravelCompareSortBinding
    companion object {
        const val INITIAL_INDEX = 0
    }

    private val viewModelLazy =
        hiltNavGraphViewModels<CompareViewModel>(R.id.nested_navigation_travel_inquiry)

    override fun onStart() {
        super.onStart()
        // Looked up after super.onStart() so the dialog's views exist; the !! throws if the
        // container is absent.
        val view = dialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        view!!.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        BottomSheetUtils.expand(view, "from(view)", 3000, false, 3)
    }

    override fun createBinding(): BottomSheetTravelCompareSortBinding {
        return BottomSheetTravelCompareSortBinding.inflate(layoutInflater)
    }

    override fun renderState(state: ComparePageState) {

    }

    /**
     * JvmName renames only the JVM method to compareViewModel; Kotlin callers still use
     * getViewModel().
     */
    @JvmName("compareViewModel") fun getViewModel() = viewModelLazy.value

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        // Done before the listener is attached, so this initial check does not reach
        // SortOptionChangeListener; if radioButtonId is missing from the view, isChecked throws.
        view.findViewById<RadioButton>(getViewModel().selectedSort().radioButtonId).isChecked = true
        vBinding.sortRadioGroup.setOnCheckedChangeListener(SortOptionChangeListener(this, view))
        vBinding.closeBtn.setOnClickListener(CloseSheetClickListener(this))
    }
}
