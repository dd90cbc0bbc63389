/*
 * Bottom sheet that shows an insurance detail's company name and covers, read from its navigation
 * arguments, in the view binding that createBinding inflates.
 */
package com.obbelix.bimito.presentation.insurances.fire.orderinformation.bottomsheet.insurancedetail

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.navArgs
import androidx.viewbinding.ViewBinding
import com.obbelix.bimito.presentation.insurances.fire.orderinformation.bottomsheet.insurancedetail.InsuranceDetailBottomSheetArgs as InsuranceDetailArgs
import com.obbelix.bimito.presentation.base.BaseBottomSheet
import com.obbelix.bimito.databinding.BottomSheetOrderInsuranceDetailBinding

class InsuranceDetailBottomSheet : BaseBottomSheet() {

    /**
     * Resolved lazily from the fragment arguments, so they are first read in onViewCreated.
     */
    private val args by navArgs<InsuranceDetailArgs>()

    override fun createBinding(): ViewBinding {
        return BottomSheetOrderInsuranceDetailBinding.inflate(
            layoutInflater
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The cast holds only while createBinding keeps inflating this binding type.
        with(binding as BottomSheetOrderInsuranceDetailBinding) {
            textCompanyName.text = args.detail.companyName
            textCovers.text = args.detail.covers
        }
    }

}
