/*
 * Resolves a ViewModelStore lazily by asking ownerProducer for its owner on each call, so the
 * store is reached only when the view model lazy is first read.
 */
package com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.confirmInfoBottomSheet

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ConfirmPassengerInfoBottomSheetStoreLambda(
    val ownerProducer: Function0<ViewModelStoreOwner>,
    ): Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        val ownerProducer = ownerProducer
        return ownerProducer.invoke().viewModelStore
    }
}
