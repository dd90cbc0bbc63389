/*
 * Provides the Hilt-created view model for the gender sheet, starting from an empty
 * EmailPickerState. It holds a private nullable gender code flow that starts as null, and no
 * member reads or changes it.
 */
package com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.genderPickerBottomSheet

import com.obbelix.bimito.presentation.base.BaseViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import com.obbelix.bimito.common.exception.PresentationExceptionDecoratorImpl as ExceptionDecoratorProvider
import kotlinx.coroutines.flow.MutableStateFlow
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.EmailPickerState
import javax.inject.Inject

@HiltViewModel
class GenderPickerBottomSheetViewModel @Inject constructor(
    exceptionDecoratorProvider: ExceptionDecoratorProvider
) : BaseViewModel<EmailPickerState>(
    EmailPickerState()
) {

    private val selectedGender = MutableStateFlow<Int?>(null)

}
