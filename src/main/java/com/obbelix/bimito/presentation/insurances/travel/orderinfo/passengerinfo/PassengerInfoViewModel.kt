/*
 * Holds the passenger list, the selected passenger id and the used coupon for the passenger info
 * screen, and posts passengers through SetPassengersUseCase. postPassengerInfo first sets a
 * loading state. It then hands the result of passengerRequests() and a
 * PostPassengerInfoPerformLambda to the use case, whose callbacks write the final state back into
 * this view model's state. The use case is disposed when the view model is cleared.
 */
package com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.common.exception.PresentationExceptionDecorator
import com.obbelix.bimito.domain.usecase.travel.usecase.SetPassengersUseCase
import com.obbelix.bimito.presentation.insurances.common.generalPayment.common.model.UsedCouponCode
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.model.PassengerInfoAdapterModel
import com.obbelix.bimito.common.exception.PresentationExceptionDecoratorImpl as ExceptionDecoratorProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.PassengerInfoState

@dagger.hilt.android.lifecycle.HiltViewModel
class PassengerInfoViewModel @javax.inject.Inject constructor(private val setPassengersUseCase: SetPassengersUseCase,exceptionDecoratorProvider: ExceptionDecoratorProvider) :
    BaseViewModel<PassengerInfoState>(PassengerInfoState()) {

    /**
     * Public and mutable, so any holder can replace the list; passengers is a read-only view of
     * this same object.
     */
    val mutablePassengers = MutableLiveData<ArrayList<PassengerInfoAdapterModel>>()
    val passengers: LiveData<ArrayList<PassengerInfoAdapterModel>>
        get() = mutablePassengers

    /**
     * Starts as null until an id is set; selectedId exposes it read-only.
     */
    val mutableSelectedId = MutableStateFlow<Long?>(null)
    val selectedId = mutableSelectedId.asStateFlow()

    var usedCouponCode: UsedCouponCode? = null

    override var exceptionDecorator: PresentationExceptionDecorator? =
        exceptionDecoratorProvider


    override fun onCleared() {
        setPassengersUseCase.dispose()
    }

    /**
     * Returns null until a list has been set.
     */
    fun currentPassengers() = mutablePassengers.value
    fun postPassengerInfo() {
        // Replaces the whole state, so earlier data or errors are dropped while loading.
        state.value = PassengerInfoState(isLoading = true)
        setPassengersUseCase.perform(passengerRequests(), PostPassengerInfoPerformLambda(this))
    }

}

