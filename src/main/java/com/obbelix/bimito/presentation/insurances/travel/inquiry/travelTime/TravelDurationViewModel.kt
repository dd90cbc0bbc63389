package com.obbelix.bimito.presentation.insurances.travel.inquiry.travelTime

import androidx.lifecycle.viewModelScope
import androidx.navigation.ActionOnlyNavDirections
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.R
import com.obbelix.bimito.presentation.insurances.travel.inquiry.travelTime.bottomsheet.model.TravelTimesPresentationModel
import dagger.hilt.android.lifecycle.HiltViewModel
import com.obbelix.bimito.domain.usecase.travel.repository.TravelRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import com.obbelix.bimito.presentation.insurances.travel.inquiry.travelTime.TravelDurationState

@HiltViewModel
class TravelDurationViewModel @Inject constructor(
    @Suppress("UNUSED_PARAMETER") repository: TravelRepository
) : BaseViewModel<TravelDurationState>(TravelDurationState()) {

    /**
     * Holds the picked duration; null until the picker returns a result.
     */
    val selectedDuration = MutableStateFlow<TravelTimesPresentationModel?>(null)
    val durationState = selectedDuration.asStateFlow()

    /**
     * The collector is launched, not awaited, so the return value depends on whether it has
     * already run when the function returns; selectedDuration.value holds the current selection
     * directly. Each call also starts another collector that lasts as long as the view model.
     */
    fun getTravelDuration(): TravelTimesPresentationModel? {
        var duration: TravelTimesPresentationModel? = null
        viewModelScope.launch {
            selectedDuration.collect { durationPresentationModel ->
                duration = durationPresentationModel
            }
        }

        return duration
    }

    fun navigateToPassengerAge() {
        // Loading is cleared before each navigation so no progress indicator stays visible on the
        // next screen.
        state.value = TravelDurationState(isLoading = false)
        navigate(ActionOnlyNavDirections(R.id.travelDurationFragment_to_passengerAgeFragment))
    }

    fun navigateToDurationPicker() {
        state.value = TravelDurationState(isLoading = false)
        navigate(ActionOnlyNavDirections(R.id.travelDurationFragment_to_travelDurationPickerBottomSheet))
    }


}
