package com.obbelix.bimito.presentation.login

import com.obbelix.bimito.common.exception.ErrorState
import com.obbelix.bimito.presentation.base.UiState

/** State of the login screens: loading, the error to show, the access token once signed in. */
data class LoginState(
    val isLoading: Boolean = false,
    val error: ErrorState? = null,
    val token: String? = null,
) : UiState()
