package com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.passengernamepicker

import com.obbelix.bimito.presentation.base.UiState

/** State of the Persian name picker, which has nothing to show beyond its fields. */
class PassengerState : UiState()

/** Whether both names are accepted (the confirm button). */
val PassengerNamePickerViewModel.valid get() = isCorrectName
