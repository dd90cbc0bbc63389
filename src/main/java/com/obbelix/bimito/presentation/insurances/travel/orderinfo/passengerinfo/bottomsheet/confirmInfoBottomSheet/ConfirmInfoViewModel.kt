package com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.confirmInfoBottomSheet

import base.BaseViewModel
import decorator.ExceptionDecoratorProvider
import emailpicker.EmailPickerState

/**
 * Reuses the email picker state type; the provider is taken but not kept.
 */
class ConfirmInfoViewModel(exceptionDecoratorProvider: ExceptionDecoratorProvider) :
    BaseViewModel<EmailPickerState>(EmailPickerState())
