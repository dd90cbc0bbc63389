/*
 * Helpers around the passenger information view model and screen. They read the current
 * passengers, turn them into receipt passenger requests, hold the screen state, map errors and
 * define the navigation events. Each event puts its arguments into argumentMap under fixed keys
 * when it is built.
 */
package com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo

import com.obbelix.bimito.common.exception.ErrorMapper
import com.obbelix.bimito.common.exception.ErrorState
import com.obbelix.bimito.presentation.base.UiState
import com.obbelix.bimito.presentation.insurances.common.generalPayment.common.model.UsedCouponCode
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.model.PassengerInfoAdapterModel

/** The passengers as they are now (the list the screen shows). */
val PassengerInfoViewModel.currentPassengers: ArrayList<PassengerInfoAdapterModel>? get() = mutablePassengers.value

/** Every passenger's details as the receipt's passengers request. */
fun PassengerInfoViewModel.passengerRequests(): List<com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.PassengersRequestEns> {
    // Each passenger becomes one request. Missing text fields become empty strings, and missing
    // age ids, gender and visa type become 0. Both the name and the Latin name are split at the
    // first space: "A B C" gives first "A" and last "B C", a single word leaves the last name
    // empty, and an empty name gives two empty parts.
    val passengers = currentPassengers.orEmpty().map { p ->
        val (first, last) = p.name.orEmpty().trim().split(" ", limit = 2).let { it[0] to it.getOrElse(1) { "" } }
        val (firstLatin, lastLatin) = p.latinName.orEmpty().trim().split(" ", limit = 2).let { it[0] to it.getOrElse(1) { "" } }
        // The receipt id is sent in its string form.
        com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.PassengersRequestEns(
            receiptID = p.receiptID.toString(), passengerAgeID = p.passengerAgeID ?: 0, passengerAgeTitle = p.passengerAgeTitle.orEmpty(),
            firstName = first, lastName = last, phoneHomeNumber = p.phoneHomeNumber.orEmpty(), mobilePhoneNumber = p.mobilePhoneNumber.orEmpty(),
            email = p.email.orEmpty(), address = p.address.orEmpty(), firstNameLatin = firstLatin, lastNameLatin = lastLatin,
            gender = p.gender ?: 0, birthDate = p.birthDate.orEmpty(), passportNumber = p.passportNumber.orEmpty(),
            nationalID = p.nationalID.orEmpty(), visaType = p.visaType ?: 0,
        )
    }
    // The requests keep the order in which the screen shows the passengers.
    return passengers
}

/** State of the passengers screen: sending ([isLoading]), the server's answer ([data], also [passengers] once sent), an [error]. */
data class PassengerInfoState(
    val isLoading: Boolean = false,
    val data: Any? = null,
    val error: ErrorState? = null,
) : UiState() {
    /** Set once the passengers are stored. */
    val passengers: Any? get() = data
}

/** What [mapper] makes of [throwable]. */
fun ErrorMapper.Companion.mapError(mapper: ErrorMapper, throwable: Throwable): ErrorState = map(mapper, throwable)

/** Opens the details of [passenger] (the passenger-detail sheet, argument "age"). */
class NavigateToPassengerDetailEvent(val passenger: PassengerInfoAdapterModel) :
    com.obbelix.bimito.presentation.base.NavigationEvent(com.obbelix.bimito.R.id.action_passengerInfoFragment_to_passengerDetailBottomSheet) {
    // The whole passenger model is stored under the key "age".
    init { argumentMap["age"] = passenger }
}

/** Go on to payment for the receipt [receiptId] of insurance type [insuranceTypeCode] (11 travel): the common receiver step. */
data class ProceedPaymentEvent(val receiptId: Long, val insuranceTypeCode: Int, val usedCouponCode: UsedCouponCode?) :
    com.obbelix.bimito.presentation.base.NavigationEvent(com.obbelix.bimito.R.id.action_passengerInfoFragment_to_receiverFragment) {
    /**
     * The receipt id, the coupon (which may be null) and the insurance type code go in under
     * orderId, couponCode and insuranceTypeCode.
     */
    init {
        argumentMap["orderId"] = receiptId
        argumentMap["couponCode"] = usedCouponCode
        argumentMap["insuranceTypeCode"] = insuranceTypeCode
    }
}

/** Go on to payment for the receipt [receiptId]: the general pre-invoice of the travel order. */
class ProceedPaymentWithReceiptEvent(val receiptId: String, val usedCouponCode: UsedCouponCode?) :
    com.obbelix.bimito.presentation.base.NavigationEvent(com.obbelix.bimito.R.id.action_passengerInfoFragment_to_generalOrderCheckOutFragment) {
    /**
     * The receipt id here is a string, and the insurance type is always travel, so callers pass
     * only the receipt and the coupon.
     */
    init {
        argumentMap["insuranceType"] = com.obbelix.bimito.domain.usecase.generalPayment.common.model.checkout.InsuranceType.TYPE_TRAVEL
        argumentMap["usedCouponCode"] = usedCouponCode
        argumentMap["receiptId"] = receiptId
    }
}
