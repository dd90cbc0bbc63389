package com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet

import kotlin.jvm.internal.Ref

// Keeps collecting, so ref always holds the latest non-null address
suspend fun PassengerDetailViewModel.getPassengerAddress(
    ref: Ref.ObjectRef<String>
) {

    // Collecting a StateFlow never returns normally; the calling coroutine must be cancelled to
    // stop.
    addressState.collect(AddressCollector(ref))

}
