package com.obbelix.bimito.presentation.insurances.travel.compare.bottomSheet

import com.obbelix.bimito.presentation.base.UiState

/** State type the travel compare sheets render (they render nothing of their own). */
typealias ComparePageState = UiState

/** Same as [ComparePageState]. */
typealias CompareViewState = UiState
