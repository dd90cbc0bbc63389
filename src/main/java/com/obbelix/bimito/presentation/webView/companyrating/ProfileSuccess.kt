/*
 * Success callback for the user profile request that publishes the result's value to the
 * ViewModel's profile stream.
 */
package com.obbelix.bimito.presentation.webView.companyrating

import com.obbelix.bimito.domain.DataResult as Result2
import com.obbelix.bimito.domain.usecase.coreService.profile.model.ProfileResponseEns

class ProfileSuccess(
    private val model: InsuranceCompanyRatingViewModel
) : (Result2<ProfileResponseEns>) -> Unit {

    override fun invoke(result: Result2<ProfileResponseEns>) {

        model.mutableProfile.value = result.value!!
    }
}
