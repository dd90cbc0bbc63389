package com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet

import kotlin.jvm.internal.Ref

// Keeps collecting, so ref always holds the latest non-null visa type
suspend fun PassengerDetailViewModel.getPassengerVisaType(
    ref: Ref.IntRef
) {

    // Collecting a StateFlow never returns normally; cancel the caller to stop it.
    visaTypeState.collect(VisaTypeCollector(ref))

}
