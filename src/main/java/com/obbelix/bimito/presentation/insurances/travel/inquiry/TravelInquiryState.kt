package com.obbelix.bimito.presentation.insurances.travel.inquiry

import com.obbelix.bimito.presentation.base.UiState

/** State of the travel inquiry screens: the inquiry itself lives in TravelInquirySharedViewModel's flows. */
class TravelInquiryState : UiState()
