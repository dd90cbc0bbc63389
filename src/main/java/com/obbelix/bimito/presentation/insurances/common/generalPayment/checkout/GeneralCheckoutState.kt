package com.obbelix.bimito.presentation.insurances.common.generalPayment.checkout

import com.obbelix.bimito.common.exception.ErrorState
import com.obbelix.bimito.presentation.base.UiState
import com.obbelix.bimito.presentation.insurances.common.generalPayment.checkout.model.GeneralCheckOutPresentationModel

/** The pre-invoice screen: its rows once loaded, or the error that stopped them. */
data class GeneralCheckoutState(
    val loading: Boolean = false,
    val items: List<GeneralCheckOutPresentationModel>? = null,
    val error: ErrorState? = null,
) : UiState()
