package com.obbelix.bimito.presentation.bottomSheets.profileBottomSheet

import com.obbelix.bimito.common.exception.ErrorState
import com.obbelix.bimito.domain.usecase.coreService.marketer.profile.model.SellerProfileResponseEns
import com.obbelix.bimito.domain.usecase.coreService.profile.model.ProfileResponseEns
import com.obbelix.bimito.presentation.base.UiState

/**
 * State of the profile sheet: the cached customer or seller profile once loaded, the log-out
 * outcome ([token] holds the exit code of the clear-token use case) and a load error.
 */
data class ProfileBottomSheetState(
    val token: String? = null,
    val customerProfile: ProfileResponseEns? = null,
    val marketerProfile: SellerProfileResponseEns? = null,
    val error: ErrorState? = null,
    val isLoading: Boolean = false,
) : UiState() {
    /** Outcome of the log-out (ClearTokenUseCase.EXIT_SUCCESSFULLY when done). */
    val result: String? get() = token

    /** The customer profile. */
    val profile: ProfileResponseEns? get() = customerProfile

    /** The seller (marketer) profile. */
    val sellerProfile: SellerProfileResponseEns? get() = marketerProfile
}
