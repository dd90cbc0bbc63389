package com.obbelix.bimito.presentation.main

import com.obbelix.bimito.presentation.base.UiState

/**
 * State of the host activity, which [MainActivity.handleState] reads.
 */
open class ProgressUiState : UiState()
