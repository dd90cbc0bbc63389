package com.obbelix.bimito.presentation.insurances.fire.inquiry.fastshopping

import com.obbelix.bimito.presentation.base.UiState

/** State of the tab's plain screen (nothing to show yet). */
class FastShoppingState : UiState()
