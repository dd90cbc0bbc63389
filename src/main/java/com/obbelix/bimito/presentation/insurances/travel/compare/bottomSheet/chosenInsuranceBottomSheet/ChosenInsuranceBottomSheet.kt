/*
 * Shows the travel insurance price chosen in the compare flow. It reads the selection from the
 * CompareViewModel shared across the travel inquiry graph and writes its title, rescuer, zone and
 * total into the views once, in initViews.
 */
package com.obbelix.bimito.presentation.insurances.travel.compare.bottomSheet.chosenInsuranceBottomSheet

import android.os.Bundle
import android.view.View
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import com.obbelix.bimito.presentation.base.BaseFragment
import com.obbelix.bimito.R
import com.obbelix.bimito.presentation.insurances.travel.compare.CompareViewModel
import com.obbelix.bimito.databinding.FragmentChosenInsuranceBottomSheetBinding
import com.obbelix.bimito.common.util.StringUtils
import com.obbelix.bimito.presentation.insurances.CompareUiState

class ChosenInsuranceBottomSheet :
    BaseFragment<FragmentChosenInsuranceBottomSheetBinding, CompareUiState>() {

    /**
     * Scoping the view model to the nested travel inquiry graph lets this screen see the same
     * selection that the compare screens set.
     */
    override val viewModel: CompareViewModel by hiltNavGraphViewModels(R.id.nested_navigation_travel_inquiry)

    override fun createBinding(): FragmentChosenInsuranceBottomSheetBinding =
        FragmentChosenInsuranceBottomSheetBinding.inflate(layoutInflater)

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        binding.titleView.text = viewModel.getSelectedPrice()?.title
        binding.rescuerTitleView.text = viewModel.getSelectedPrice()?.rescuerTitle
        binding.zoneTitleView.text = viewModel.getSelectedPrice()?.zoneTitle

        // Integer division by 1000 drops the remainder, so a total of 2500999 shows as 2500. With
        // no selection or no total, the string "null" is what reaches formatPrice.
        binding.priceView.text = StringUtils.formatPrice(
            (viewModel.getSelectedPrice()?.coverTotalPrice?.toLong()?.div(1000)).toString()
        )
    }


    override fun renderState(state: CompareUiState) {
        // This sheet has no state to render.
    }

}
