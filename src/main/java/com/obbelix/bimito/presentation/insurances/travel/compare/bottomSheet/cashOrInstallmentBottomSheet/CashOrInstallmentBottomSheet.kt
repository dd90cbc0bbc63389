/*
 * Bottom sheet that lets the user choose between cash and installment payment. On setup it shows
 * the formatted cash price of the compare view model's selected price, then hands the installment
 * and cash layouts to click listeners that each receive this sheet. Its view models come from the
 * nested travel inquiry navigation graph, so it reads the same selected price as the other screens
 * in that graph.
 */
package com.obbelix.bimito.presentation.insurances.travel.compare.bottomSheet.cashOrInstallmentBottomSheet

import android.os.Bundle
import android.view.View
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import androidx.viewbinding.ViewBinding
import com.obbelix.bimito.R
import com.obbelix.bimito.presentation.insurances.travel.compare.CompareViewModel
import com.obbelix.bimito.presentation.insurances.travel.inquiry.TravelInquirySharedViewModel
import com.obbelix.bimito.common.util.CoverCloseClickListener
import com.obbelix.bimito.databinding.CashOrInstallmentBinding
import com.obbelix.bimito.presentation.insurances.travel.compare.bottomSheet.cashOrInstallmentBottomSheet.CompareState
import com.obbelix.bimito.presentation.base.BaseBottomSheet
import com.obbelix.bimito.common.util.StringUtils
import com.obbelix.bimito.presentation.insurances.travel.compare.bottomSheet.cashOrInstallmentBottomSheet.InstallmentClickListener

class CashOrInstallmentBottomSheet : BaseBottomSheet<CompareState>(){
        private val travelInquirySharedViewModel by hiltNavGraphViewModels<TravelInquirySharedViewModel>(R.id.nested_navigation_travel_inquiry)

        /**
         * Scoped to the nested graph rather than to this fragment, so selectedPrice is the value
         * already chosen on the compare screen.
         */
        private val compareViewModel by hiltNavGraphViewModels<CompareViewModel>(R.id.nested_navigation_travel_inquiry)

    override fun getViewModel(): CompareViewModel = compareViewModel
    override fun createBinding(): ViewBinding =
        CashOrInstallmentBinding.inflate(layoutInflater)
    /**
     * Every view reference casts binding to CashOrInstallmentBinding, which holds because
     * createBinding inflates that type.
     */
    override fun initViews(view: View, savedInstanceState: Bundle?) {
        (binding as CashOrInstallmentBinding).cashPrice.text = StringUtils.formatPrice(getViewModel().selectedPrice?.finalPrice.toString())
        (binding as CashOrInstallmentBinding).installmentLayout.setOnClickListener(InstallmentClickListener(this))
        (binding as CashOrInstallmentBinding).cashLayout.setOnClickListener(CoverCloseClickListener(this))
    }

    /**
     * Compare state updates are ignored; the sheet's content is set only once, in initViews.
     */
    override fun handleState(state: CompareState) {}


    companion object {
        const val initialValue = 0
    }
}
