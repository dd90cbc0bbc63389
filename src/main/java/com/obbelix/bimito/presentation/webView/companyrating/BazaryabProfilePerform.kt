package com.obbelix.bimito.presentation.webView.companyrating

import com.obbelix.bimito.domain.usecase.PerformBuilder
import com.obbelix.bimito.domain.usecase.coreService.marketer.profile.model.SellerProfileResponseEns

/**
 * Wires the seller profile request with both a success handler and an error handler, set before
 * any result arrives.
 */
class BazaryabProfilePerform(private val model: InsuranceCompanyRatingViewModel) :
    (PerformBuilder<SellerProfileResponseEns>) -> Unit {

    override fun invoke(builder: PerformBuilder<SellerProfileResponseEns>) {

        builder.onSuccess = BazaryabProfileSuccess(model, builder)
        builder.onError = BazaryabProfileError(model)

    }
}
