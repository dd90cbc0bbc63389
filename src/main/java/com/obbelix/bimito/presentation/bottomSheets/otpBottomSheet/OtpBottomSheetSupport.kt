package com.obbelix.bimito.presentation.bottomSheets.otpBottomSheet

import com.obbelix.bimito.common.customView.SetButton
import com.obbelix.bimito.common.exception.ErrorMapper
import com.obbelix.bimito.common.exception.ErrorState

/** The four digits typed in the sheet. */
internal fun OtpBottomSheet.enteredCode(): String =
    listOf(binding.place1, binding.place2, binding.place3, binding.place4).joinToString("") { it.text.toString() }

/** Loading look of the button (SetButton.setLoading). */
internal var SetButton.isLoading: Boolean
    get() = !innerButton.isEnabled
    set(value) = setLoading(value)

/** The error as the user is told it. */
internal fun ErrorMapper.mapExceptionMessage(exception: Throwable): ErrorState = toExceptionInfo(exception)
