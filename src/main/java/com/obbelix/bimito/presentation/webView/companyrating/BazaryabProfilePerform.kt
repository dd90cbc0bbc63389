package com.obbelix.bimito.presentation.webView.companyrating

import com.obbelix.bimito.domain.usecase.PerformBuilder
import com.obbelix.bimito.domain.usecase.coreService.marketer.profile.model.SellerProfileResponseEns

/**
 * Wires the seller profile request. Only onSuccess is set here; the error handler is attached
 * later.
 */
class BazaryabProfilePerform(private val model: InsuranceCompanyRatingViewModel) :
    (PerformBuilder<SellerProfileResponseEns>) -> Unit {

    override fun invoke(builder: PerformBuilder<SellerProfileResponseEns>) {

        builder.onSuccess = BazaryabProfileSuccess(model, builder)

    }
}
