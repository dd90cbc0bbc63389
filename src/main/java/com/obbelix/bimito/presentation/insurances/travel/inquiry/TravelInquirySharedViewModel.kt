/*
 * Holds the travel inquiry choices that several screens share: destinations, trip duration and
 * passenger ages. Each is kept in a MutableStateFlow that starts null and is also exposed
 * read-only. Callers write by setting the public mutable states' values, and read by collecting
 * the read-only flows or through the getters. Both list getters return a list at once and launch a
 * viewModelScope collector that keeps appending copies of every later non-null emission to it. The
 * duration getter reads a single snapshot instead.
 */
package com.obbelix.bimito.presentation.insurances.travel.inquiry

import androidx.lifecycle.viewModelScope
import com.obbelix.bimito.domain.usecase.travel.model.PassengerAgeResponseEns
import com.obbelix.bimito.presentation.insurances.travel.inquiry.travelDestination.bottomsheet.model.CountryPresentationModel
import com.obbelix.bimito.presentation.insurances.travel.inquiry.travelTime.bottomsheet.model.TravelTimesPresentationModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.presentation.insurances.travel.inquiry.TravelInquiryState
import com.obbelix.bimito.common.exception.PresentationExceptionDecoratorImpl as ExceptionDecoratorProvider

@HiltViewModel
class TravelInquirySharedViewModel @Inject constructor(
    exceptionDecoratorProvider: ExceptionDecoratorProvider
) : BaseViewModel<TravelInquiryState>(TravelInquiryState()) {

    /**
     * Null means nothing has been set; the getters skip null emissions rather than clearing their
     * lists.
     */
    val destinationState = MutableStateFlow<ArrayList<CountryPresentationModel>?>(null)
    val destinations = destinationState.asStateFlow()
    val durationState = MutableStateFlow<TravelTimesPresentationModel?>(null)
    val duration = durationState.asStateFlow()
    val passengerAgeState = MutableStateFlow<List<PassengerAgeResponseEns>?>(null)
    val passengerAges = passengerAgeState.asStateFlow()

    // The returned list is filled by the collector started here, copying every emitted value
    fun getDestination(): ArrayList<CountryPresentationModel> {
        // Items are only ever appended: if two lists of three countries are emitted, this list
        // ends with six entries. Because StateFlow drops a value equal to the current one, setting
        // an equal list again adds nothing.
        val list = ArrayList<CountryPresentationModel>()
        viewModelScope.launch {
            // Collecting a StateFlow never completes, so this coroutine runs until viewModelScope
            // is cancelled when the view model is cleared.
            destinationState.collect {
                if (it != null) {
                    for (item in it)
                        list.add(
                            CountryPresentationModel(
                                item.id,
                                item.englishTitle,
                                item.title,
                                item.isChecked
                            )
                        )
                }
            }
        }
        return list
    }

    /**
     * Returns the current value held by durationState.
     */
    fun getDuration(): TravelTimesPresentationModel? {
        return durationState.value
    }

    /**
     * Works like getDestination: each element of every non-null emission is copied field by field
     * into a new PassengerAgeResponseEns and appended, without clearing earlier entries.
     */
    fun getPassengerAge(): List<PassengerAgeResponseEns> {
        val list = ArrayList<PassengerAgeResponseEns>()
        viewModelScope.launch {
            passengerAgeState.collect {
                it?.forEach {
                    list.add(
                        PassengerAgeResponseEns(
                            it.id,
                            it.title,
                            it.startAge,
                            it.endAge,
                            it.number
                        )
                    )
                }
            }

        }
        return list

    }

}
