package com.obbelix.bimito.presentation.bottomSheets.otpBottomSheet

import com.obbelix.bimito.common.customView.SetButton
import com.obbelix.bimito.common.exception.ErrorMapper
import com.obbelix.bimito.common.exception.ErrorState
import com.obbelix.bimito.domain.DataResult
import com.obbelix.bimito.domain.usecase.PerformBuilder

/** The four digits typed in the sheet. */
internal fun OtpBottomSheet.enteredCode(): String =
    listOf(binding.place1, binding.place2, binding.place3, binding.place4).joinToString("") { it.text.toString() }

/** Loading look of the button (SetButton.setLoading). */
internal var SetButton.isLoading: Boolean
    get() = !innerButton.isEnabled
    set(value) = setLoading(value)

/** Sets what runs when the use case succeeds. */
internal fun <T> PerformBuilder<T>.onSuccess(block: (DataResult<T>) -> Unit) {
    onSuccess = block
}

/** Sets what runs when the use case fails. */
internal fun <T> PerformBuilder<T>.onError(block: (Throwable) -> Unit) {
    onError = block
}

/** The error as the user is told it. */
internal fun ErrorMapper.mapExceptionMessage(exception: Throwable): ErrorState = toExceptionInfo(exception)
