package com.obbelix.bimito.presentation.insurances.travel.compare.bottomSheet.orderBottomSheet

import androidx.lifecycle.MutableLiveData
import com.obbelix.bimito.common.exception.ErrorMapper
import com.obbelix.bimito.common.exception.ErrorState
import com.obbelix.bimito.presentation.base.UiState

/** State of the order sheet: the receipt made for the order ([receiptId]), an [error], the busy flag. */
data class OrderBottomSheetUiState(
    val receiptId: Long? = null,
    val error: ErrorState? = null,
    val showLoading: Boolean? = null,
) : UiState()

/** Sets [value] as the live data's value (main thread). */
@Suppress("UNCHECKED_CAST")
internal fun <T> MutableLiveData<T>.k(value: T?) {
    (this as MutableLiveData<T?>).value = value
}

/** What [mapper] makes of [throwable], for the screen. */
internal fun ErrorMapper.Companion.errorCause(mapper: ErrorMapper, throwable: Throwable): ErrorState = map(mapper, throwable)
