/*
 * Success callback for the seller profile request. It publishes the result's value to
 * sellerProfile, then sets a fresh BazaryabProfileError on the same builder it was created with.
 */
package com.obbelix.bimito.presentation.webView.companyrating

import com.obbelix.bimito.domain.usecase.PerformBuilder
import com.obbelix.bimito.domain.DataResult as Result2
import com.obbelix.bimito.domain.usecase.coreService.marketer.profile.model.SellerProfileResponseEns

class BazaryabProfileSuccess(
    private val model: InsuranceCompanyRatingViewModel,
    private val builder: PerformBuilder<SellerProfileResponseEns>
) : (Result2<SellerProfileResponseEns>) -> Unit {

    override fun invoke(result: Result2<SellerProfileResponseEns>) {

        model.mutableSellerProfile.value = result.value

        // The error handler is registered again after a result has arrived
        builder.onError = BazaryabProfileError(model)

    }
}
