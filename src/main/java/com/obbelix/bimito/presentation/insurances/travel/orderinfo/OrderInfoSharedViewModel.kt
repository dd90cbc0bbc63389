package com.obbelix.bimito.presentation.insurances.travel.orderinfo

import androidx.lifecycle.LiveData
import livedata.SettableLiveData
import errors.ExceptionDecoratorProvider
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.model.PassengerInfoAdapterModel
import orderstate.OrderInfoState
import viewmodel.BaseViewModel
import java.util.ArrayList

/**
 * Shared order-info state across screens. It starts from a default OrderInfoState().
 */
class OrderInfoSharedViewModel(exceptionDecoratorProvider: ExceptionDecoratorProvider) :
    BaseViewModel<OrderInfoState>(
        OrderInfoState()
    ) {

    val _passengers = SettableLiveData<ArrayList<PassengerInfoAdapterModel>>()
    /**
     * Observers get a read-only view, and updates go through _passengers.
     */
    val passengers: LiveData<ArrayList<PassengerInfoAdapterModel>> = _passengers

    init {
        SettableLiveData<Any>()
    }

    override fun initialize() {}
}
