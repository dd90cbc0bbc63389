package com.obbelix.bimito.presentation.otp

import com.obbelix.bimito.common.exception.ErrorState
import com.obbelix.bimito.presentation.base.UiState

/**
 * State of the OTP screen: [phone] is set once a code was sent (starts the countdown),
 * [accessToken] once the code was accepted.
 */
data class OtpState(
    val isLoading: Boolean = false,
    val error: ErrorState? = null,
    val phone: String? = null,
    val accessToken: String? = null,
    val userPhone: String? = null,
) : UiState()
