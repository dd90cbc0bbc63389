/*
 * Backs the passenger-age step. getPassengerAgeRange asks the use case for the bands and publishes
 * them as a new PassengerAgeState; failures go to the separate ages live data instead of the
 * state. setAges keeps a copy of what the adapter reports, and getPassengerAgeDate hands out fresh
 * copies of it. The use case is disposed when the view model is cleared.
 */
package com.obbelix.bimito.presentation.insurances.travel.inquiry.passengerAge

import androidx.lifecycle.MutableLiveData
import com.obbelix.bimito.common.exception.ErrorMapper
import com.obbelix.bimito.common.exception.PresentationExceptionDecorator
import com.obbelix.bimito.common.exception.PresentationExceptionDecoratorImpl
import com.obbelix.bimito.domain.usecase.travel.model.PassengerAgeResponseEns
import com.obbelix.bimito.domain.usecase.travel.usecase.GetPassengerAgeUseCase
import com.obbelix.bimito.presentation.base.BaseViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * Passenger-age step: loads the age bands ([getPassengerAgeRange]; a failure goes to [ages] as an
 * error state) and keeps the bands the user gave at least one passenger ([setAges]).
 */
@HiltViewModel
class PassengerAgeViewModel @Inject constructor(
    private val getPassengerAgeUseCase: GetPassengerAgeUseCase,
    exceptionDecorator: PresentationExceptionDecoratorImpl,
) : BaseViewModel<PassengerAgeState>(PassengerAgeState()) {

    override var exceptionDecorator: PresentationExceptionDecorator? = exceptionDecorator

    /** Errors of loading the age bands. */
    val ages = MutableLiveData<Any?>()

    private var selected: List<PassengerAgeResponseEns> = emptyList()

    fun getPassengerAgeRange() {
        getPassengerAgeUseCase.perform {
            // A null data list becomes an empty one, copied into a new ArrayList the adapter can
            // take.
            onSuccess = { state.value = PassengerAgeState(passengers = ArrayList(it.data.orEmpty())) }
            // With a decorator, the error is mapped to a screen error state; without one, the raw
            // throwable is posted.
            onError = { error -> ages.value = exceptionDecorator?.let { ErrorMapper.map(it, error) } ?: error }
        }
    }

    /** The bands with passengers, as the adapter reports them after each change. */
    fun setAges(items: List<PassengerAgeResponseEns>) {
        // copy() makes a new object per band, so later plus or minus taps on the adapter's objects
        // leave this snapshot unchanged.
        selected = items.map { it.copy() }
    }

    /** The bands with passengers (copies), for the inquiry. */
    fun getPassengerAgeDate(): List<PassengerAgeResponseEns> = selected.map { it.copy() }

    override fun onCleared() {
        getPassengerAgeUseCase.dispose()
    }
}
