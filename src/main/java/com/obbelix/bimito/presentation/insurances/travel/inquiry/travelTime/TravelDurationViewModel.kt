/*
 * Holds the traveller's chosen duration for the duration screen and issues navigation commands to
 * the next steps. selectedDuration is the writable source, which the fragment sets when the picker
 * returns. durationState exposes it read-only to observers, while getTravelDuration reads its
 * current value synchronously. Both navigation methods reset the base state to not-loading before
 * navigating.
 */
package com.obbelix.bimito.presentation.insurances.travel.inquiry.travelTime

import androidx.navigation.ActionOnlyNavDirections
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.R
import com.obbelix.bimito.presentation.insurances.travel.inquiry.travelTime.bottomsheet.model.TravelTimesPresentationModel
import dagger.hilt.android.lifecycle.HiltViewModel
import com.obbelix.bimito.domain.usecase.travel.repository.TravelRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import com.obbelix.bimito.presentation.insurances.travel.inquiry.travelTime.TravelDurationState

@HiltViewModel
class TravelDurationViewModel @Inject constructor(
    @Suppress("UNUSED_PARAMETER") repository: TravelRepository
) : BaseViewModel<TravelDurationState>(TravelDurationState()) {

    /**
     * Starts as null, meaning no duration has been chosen; the fragment relies on that null to
     * decide whether to open the picker.
     */
    val selectedDuration = MutableStateFlow<TravelTimesPresentationModel?>(null)
    val durationState = selectedDuration.asStateFlow()

    /**
     * Returns the current selection held by selectedDuration.
     */
    fun getTravelDuration(): TravelTimesPresentationModel? {
        return selectedDuration.value
    }

    fun navigateToPassengerAge() {
        // Clears isLoading before navigating; every other field takes its default from a fresh
        // TravelDurationState.
        state.value = TravelDurationState(isLoading = false)
        navigate(ActionOnlyNavDirections(R.id.travelDurationFragment_to_passengerAgeFragment))
    }

    fun navigateToDurationPicker() {
        state.value = TravelDurationState(isLoading = false)
        navigate(ActionOnlyNavDirections(R.id.travelDurationFragment_to_travelDurationPickerBottomSheet))
    }


}
