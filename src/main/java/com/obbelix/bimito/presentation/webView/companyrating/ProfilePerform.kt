/*
 * Sets the user profile request's callbacks on the builder passed in: ProfileSuccess publishes the
 * result, and ProfileError clears the profile and shows the error.
 */
package com.obbelix.bimito.presentation.webView.companyrating

import com.obbelix.bimito.domain.usecase.PerformBuilder
import com.obbelix.bimito.domain.usecase.coreService.profile.model.ProfileResponseEns

class ProfilePerform(
    private val model: InsuranceCompanyRatingViewModel
) : (PerformBuilder<ProfileResponseEns>) -> Unit {

    override fun invoke(builder: PerformBuilder<ProfileResponseEns>) {

            builder.onSuccess = ProfileSuccess(model)

        builder.onError = ProfileError(model)
    }
}
