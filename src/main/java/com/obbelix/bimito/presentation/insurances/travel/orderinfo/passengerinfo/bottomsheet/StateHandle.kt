package com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet

import androidx.lifecycle.SavedStateHandle
import javax.inject.Inject

/** The saved state (with the sheet's arguments) of a passenger picker's view model. */
class StateHandle @Inject constructor(val savedStateHandle: SavedStateHandle)
