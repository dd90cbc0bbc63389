package com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet

import kotlin.jvm.internal.Ref

// Keeps collecting, so ref always holds the latest non-null mobile number
suspend fun PassengerDetailViewModel.getPassengerMobileNumber(
    ref: Ref.ObjectRef<String>
) {

    // Collecting a StateFlow never returns normally; the calling coroutine must be cancelled to
    // stop.
    mobileNumberState.collect(MobileNumberCollector(ref))

}
