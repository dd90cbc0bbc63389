package com.obbelix.bimito.presentation.insurances.travel.orderinfo

import androidx.lifecycle.MutableLiveData
import com.obbelix.bimito.presentation.base.UiState

/** Live data the owning view model sets directly. */
class SettableLiveData<T> : MutableLiveData<T>()

/** State of the order-information graph (the passengers are in [OrderInfoSharedViewModel.passengers]). */
class OrderInfoState : UiState()
