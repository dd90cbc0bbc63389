package com.obbelix.bimito.presentation.webView

import android.os.Bundle
import com.obbelix.bimito.presentation.base.UiState

/** A web-view screen's state asking to go back to the home screen, with [args] for it. */
class RedirectToHome(val args: Bundle? = null) : UiState()
