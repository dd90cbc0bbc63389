package com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet

import kotlin.jvm.internal.Ref

// Keeps collecting, so ref always holds the latest non-null latin name
suspend fun PassengerDetailViewModel.getPassengerLatineName(
    ref: Ref.ObjectRef<String>
) {

    // Collecting a StateFlow never returns normally; the calling coroutine must be cancelled.
    passengerLatinNameState.collect(LatinNameCollector(ref))

}
