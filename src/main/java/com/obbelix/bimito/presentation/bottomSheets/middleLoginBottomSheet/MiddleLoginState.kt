/*
 * One data class serves all the login sheets. Its four stored fields are exposed under the names
 * each sheet's interface uses. The view model emits a single state, and each sheet reads only its
 * own interface.
 */
package com.obbelix.bimito.presentation.bottomSheets.middleLoginBottomSheet

import com.obbelix.bimito.common.exception.ErrorState
import com.obbelix.bimito.presentation.base.UiState

/** What the mobile-number and code sheets read from a [MiddleLoginState]. */
interface LoginUiState {
    /** Loading of the sheet's button; null leaves the button as it is. */
    val buttonLoading: Boolean?
    /** The access token once the code or password was accepted. */
    val verifyPassed: String?
    /** The server's word that a code was sent; the sheet starts its countdown then. */
    val timerStarted: String?
    /** The error of the last call (a wrong code, say), shown to the user. */
    val error: ErrorState?
}

/** What the password sheet reads from a [MiddleLoginState]. */
interface PasswordState {
    val isLoading: Boolean?
    /** The access token once the password was accepted. */
    val token: String?
    val error: ErrorState?
}

/**
 * State of the in-flow login sheets (MiddleLoginViewModel): loading, the error of the last call,
 * the access token once signed in and the answer to a code request.
 */
data class MiddleLoginState(
    override val isLoading: Boolean? = null,
    val exception: ErrorState? = null,
    override val token: String? = null,
    val loginMessage: String? = null,
) : UiState(), LoginUiState, PasswordState {
    /**
     * These getters only rename. For example, a state with a token shows it as verifyPassed to the
     * code sheet and as token to the password sheet, so copy() with a new token changes both.
     */
    override val buttonLoading: Boolean? get() = isLoading
    override val verifyPassed: String? get() = token
    override val timerStarted: String? get() = loginMessage
    /**
     * exception is the one stored field; error is its alias in both interfaces.
     */
    override val error: ErrorState? get() = exception
}

/** Events of MiddleLoginViewModel the sheets show as dialogs. */
sealed class LoginDialogEvent {
    /** A seller's account state ([kind] = bazaryabState 1-4, 6, 7) that keeps them from signing in. */
    data class Info(
        val title: String,
        val content: String,
        val kind: String,
        val phoneNumber: String,
    ) : LoginDialogEvent()
}
