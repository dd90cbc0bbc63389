package com.obbelix.bimito.presentation.base

/**
 * Base type of every screen state a [BaseViewModel] holds; screens subclass it with their own
 * fields.
 */
open class UiState
