package com.obbelix.bimito.presentation.main

/**
 * Host activity state: the stored access token, null when the user is not logged in.
 */
data class MainState(val token: String? = null) : ProgressUiState()
