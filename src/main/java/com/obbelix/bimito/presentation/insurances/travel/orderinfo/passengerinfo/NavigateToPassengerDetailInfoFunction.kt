/*
 * Wraps a PassengerInfoFragment receiver as a one-argument function that opens a passenger's
 * detail screen. Each call forwards its PassengerInfoAdapterModel to
 * navigateToPassengerDetailInfo, and the reference metadata names that method and its JVM
 * signature.
 */
package com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo

import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.model.PassengerInfoAdapterModel
import kotlin.jvm.internal.FunctionReferenceImpl

class NavigateToPassengerDetailInfoFunction(receiver: Any?) : FunctionReferenceImpl(
    1,
    receiver,
    PassengerInfoFragment::class.java,
    "navigateToPassengerDetailInfo",
    "navigateToPassengerDetailInfo(Lcom/obbelix/bimito/presentation/insurances/travel/orderinfo/passengerinfo/model/PassengerInfoAdapterModel;)V",
    0
), (PassengerInfoAdapterModel) -> Unit {
    /**
     * The receiver must be a PassengerInfoFragment, or the cast throws ClassCastException.
     */
    override fun invoke(p0: PassengerInfoAdapterModel) =
        (receiver as PassengerInfoFragment).navigateToPassengerDetailInfo(p0)
}
