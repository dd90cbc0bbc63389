package com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.passengerlatinnamepicker

import com.obbelix.bimito.presentation.base.UiState

/** State of the Latin name picker, which has nothing to show beyond its fields. */
class PassengerLatinPickerState : UiState()

/** Whether both Latin names are accepted (the confirm button). */
val PassengerLatinPickerViewModel.isNameValid get() = isCorrectName
