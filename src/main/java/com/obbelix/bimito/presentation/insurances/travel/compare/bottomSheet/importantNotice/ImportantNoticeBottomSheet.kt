package com.obbelix.bimito.presentation.insurances.travel.compare.bottomSheet.importantNotice

import android.os.Bundle
import android.view.View
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import androidx.viewbinding.ViewBinding
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.presentation.insurances.travel.compare.bottomSheet.importantNotice.ImportantNoticeClickListener
import com.obbelix.bimito.R
import com.obbelix.bimito.presentation.insurances.travel.compare.CompareViewModel
import com.obbelix.bimito.presentation.insurances.travel.inquiry.TravelInquirySharedViewModel
import com.obbelix.bimito.presentation.insurances.travel.compare.bottomSheet.CompareViewState
import dagger.hilt.android.AndroidEntryPoint
import com.obbelix.bimito.databinding.BottomSheetImportantNoticeBinding
import com.obbelix.bimito.presentation.base.BaseBottomSheet as BaseNoticeBottomSheet

/**
 * Bottom sheet that displays important notices to the user.
 */
@AndroidEntryPoint
class ImportantNoticeBottomSheet :
    BaseNoticeBottomSheet<BottomSheetImportantNoticeBinding, CompareViewState>() {
    /**
     * Shared ViewModel scoped to the travel inquiry navigation graph.
     */
    private val sharedViewModelLazy: TravelInquirySharedViewModel by hiltNavGraphViewModels(R.id.nested_navigation_travel_inquiry)

    /**
     * ViewModel of the compare screen, scoped to the travel inquiry navigation graph.
     */
    private val compareViewModel: CompareViewModel by hiltNavGraphViewModels(R.id.nested_navigation_travel_inquiry)


    /**
     * Inflated without a parent, so the sheet's root layout params come from the dialog.
     */
    override fun inflateBinding(): ViewBinding {
        return BottomSheetImportantNoticeBinding.inflate(layoutInflater)
    }

    /**
     * State comes from the compare ViewModel, not from the shared
     * one.
     */
    override fun getViewModel(): BaseViewModel<CompareViewState> {
        return compareViewModel
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The only interaction wired here; everything the next button does lives in
        // ImportantNoticeClickListener.
        binding.nextBtn.setOnClickListener(ImportantNoticeClickListener(this))
    }

    /**
     * Left empty, so state changes never update this sheet.
     */
    override fun renderState(state: CompareViewState) {
    }
}
