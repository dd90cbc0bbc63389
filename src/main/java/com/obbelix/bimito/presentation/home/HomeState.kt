package com.obbelix.bimito.presentation.home

import com.obbelix.bimito.common.exception.ErrorState
import com.obbelix.bimito.domain.usecase.coreService.userInsurances.model.MyInsuranceResponseEns
import com.obbelix.bimito.presentation.base.UiState

/**
 * Home screen state. HomeViewModel builds a fresh one for every result, so each state carries only
 * what that result brought: the user's insurances split into [completedInsurances] and
 * [pendingInsurances], whether to show the welcome sheet ([showWelcomeMessage]), or an [error].
 * A null field means "no news" for that part of the screen.
 */
data class HomeState(
    val error: ErrorState? = null,
    val isLoading: Boolean = false,
    val completedInsurances: List<MyInsuranceResponseEns>? = null,
    val pendingInsurances: List<MyInsuranceResponseEns>? = null,
    val showWelcomeMessage: Boolean? = null,
) : UiState()
