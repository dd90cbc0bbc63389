package com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet

import kotlin.jvm.internal.Ref

// Keeps collecting, so ref always holds the latest non-null gender id
suspend fun PassengerDetailViewModel.getPassengerGender(
    ref: Ref.IntRef
) {

    // Collecting a StateFlow never returns normally; cancel the caller to stop it.
    genderState.collect(GenderCollector(ref))

}
