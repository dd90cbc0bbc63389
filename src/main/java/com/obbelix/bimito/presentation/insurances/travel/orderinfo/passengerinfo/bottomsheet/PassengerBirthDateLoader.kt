package com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet

import kotlin.jvm.internal.Ref

// Keeps collecting, so ref always holds the latest non-null birth date
suspend fun PassengerDetailViewModel.getPassengerBirthDate(
    ref: Ref.ObjectRef<String>,
) {

    // Collecting a StateFlow never returns normally; cancel the calling coroutine to stop.
    birthDateState.collect(BirthDateCollector(ref))

}
