package com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet

import kotlin.jvm.internal.Ref

// Keeps collecting, so ref always holds the latest non-null national id
suspend fun PassengerDetailViewModel.getPassengerNationalID(
    ref: Ref.ObjectRef<String>
) {

    // Collecting a StateFlow never returns normally; the caller must cancel to end it.
    nationalIdState.collect(NationalIdCollector(ref))

}
