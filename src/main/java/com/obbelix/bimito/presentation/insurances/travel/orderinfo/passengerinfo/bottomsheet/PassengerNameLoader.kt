package com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet

import kotlin.jvm.internal.Ref

// Keeps collecting, so ref always holds the latest non-null name
suspend fun PassengerDetailViewModel.getPassengerName(
    ref: Ref.ObjectRef<String>
) {

    // Collecting a StateFlow never returns normally; cancel the calling coroutine to stop.
    passengerNameState.collect(PassengerNameCollector(ref))

}
