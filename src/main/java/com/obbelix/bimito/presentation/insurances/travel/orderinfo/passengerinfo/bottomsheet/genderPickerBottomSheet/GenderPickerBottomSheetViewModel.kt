package com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.genderPickerBottomSheet

import base.BaseViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import exceptions.ExceptionDecoratorProvider
import kotlinx.coroutines.flow.MutableStateFlow
import state.EmailPickerState
import javax.inject.Inject

@HiltViewModel
class GenderPickerBottomSheetViewModel @Inject constructor(
    exceptionDecoratorProvider: ExceptionDecoratorProvider
) : BaseViewModel<EmailPickerState>(
    EmailPickerState()
) {

    /**
     * Holds the picked gender code. It is null until a choice is made and starts empty for each
     * new view model.
     */
    private val selectedGender = MutableStateFlow<Int?>(null)

}
