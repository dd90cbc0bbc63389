package com.obbelix.bimito.presentation.addresses

import com.obbelix.bimito.common.exception.ErrorState
import com.obbelix.bimito.presentation.base.UiState

/**
 * One answer of the address requests: the addresses loaded, the message of a save
 * ([successMessage], also read as [message]) or of a removal, or the error.
 */
data class AddressListState(
    val isLoading: Boolean = false,
    val error: ErrorState? = null,
    val addresses: List<AddressResponseModel>? = null,
    val successMessage: String? = null,
    val removeMessage: String? = null,
) : UiState() {
    /** The save's message (set only after an address was saved). */
    val message: String? get() = successMessage
}
