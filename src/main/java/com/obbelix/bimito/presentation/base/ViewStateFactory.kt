package com.obbelix.bimito.presentation.base

import com.obbelix.bimito.common.exception.ErrorState

/** A [ViewState] written with `isLoading` for its loading flag. */
fun ViewState(error: ErrorState? = null, isLoading: Boolean): ViewState = ViewState(loading = isLoading, error = error)
