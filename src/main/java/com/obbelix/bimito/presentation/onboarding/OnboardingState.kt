package com.obbelix.bimito.presentation.onboarding

import com.obbelix.bimito.presentation.base.UiState

/**
 * Onboarding screen state; the pages come from a bundled file, so it holds nothing.
 */
class OnboardingState : UiState()
