/*
 * Hilt-provided view model whose base state starts as a fresh OrderInfoState. It keeps a passenger
 * list in a SettableLiveData and exposes it read-only through passengers.
 */
package com.obbelix.bimito.presentation.insurances.travel.orderinfo

import androidx.lifecycle.LiveData
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.SettableLiveData
import com.obbelix.bimito.common.exception.PresentationExceptionDecoratorImpl as ExceptionDecoratorProvider
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.model.PassengerInfoAdapterModel
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.OrderInfoState
import com.obbelix.bimito.presentation.base.BaseViewModel
import java.util.ArrayList

@dagger.hilt.android.lifecycle.HiltViewModel
class OrderInfoSharedViewModel @javax.inject.Inject constructor(exceptionDecoratorProvider: ExceptionDecoratorProvider) :
    BaseViewModel<OrderInfoState>(
        OrderInfoState()
    ) {

    val _passengers = SettableLiveData<ArrayList<PassengerInfoAdapterModel>>()
    /**
     * passengers and mutablePassengers both return the same _passengers object. A value set
     * through either one reaches observers of passengers.
     */
    val passengers: LiveData<ArrayList<PassengerInfoAdapterModel>> = _passengers
    val mutablePassengers get() = _passengers

    init {
        SettableLiveData<Any>()
    }

    fun initialize() {}
}
