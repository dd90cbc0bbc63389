/*
 * Hilt-injected view model for the confirm bottom sheet that starts from an empty EmailPickerState
 * and adds no members of its own.
 */
package com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.confirmInfoBottomSheet

import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.common.exception.PresentationExceptionDecoratorImpl as ExceptionDecoratorProvider
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.EmailPickerState

/**
 * Its state type is EmailPickerState, which is the type the bottom sheet's renderState casts to.
 */
@dagger.hilt.android.lifecycle.HiltViewModel class ConfirmInfoViewModel @javax.inject.Inject constructor(exceptionDecoratorProvider: ExceptionDecoratorProvider) :
    BaseViewModel<EmailPickerState>(EmailPickerState())
