/*
 * Wraps a travel checkout's main and detailed attributes behind the GeneralCheckoutInfoResponseEns
 * contract. getCheckoutInfo builds an ordered label-to-value summary from both parts, and
 * getExtraPaymentInfo supplies the insurer company ID as extra payment data.
 */
package com.obbelix.bimito.domain.usecase.travel.payment.model

import com.obbelix.bimito.domain.usecase.generalPayment.common.model.checkout.GeneralCheckoutInfoResponseEns
import kotlin.collections.LinkedHashMap
import com.obbelix.bimito.common.extensions.change4NumberToStrDoller

data class TravelCheckoutInfoResponseEns(
    var mainAttribute: MainAttributeEns?,
    var detailedAttribute: DetailedAttributeEns?
) : GeneralCheckoutInfoResponseEns {
    /**
     * A LinkedHashMap keeps the entries in the order they are inserted, and every entry pairs its
     * value with false.
     */
    override fun getCheckoutInfo(): LinkedHashMap<String, Pair<String?, Boolean>> {
        val infoList = LinkedHashMap<String, Pair<String?, Boolean>>()
        // Country titles are joined with the default ", " separator, so two countries A and B give
        // "A, B".
        infoList["مقصد"] = Pair(detailedAttribute?.countryData?.map { it.title }?.joinToString(), false)
        infoList["تعداد مسافران"] = Pair("${detailedAttribute?.travelPassengers?.size} نفر", false)
        infoList["مدت سفر (اعتبار بیمه نامه)"] =  Pair(detailedAttribute?.durationTitle, false)
        infoList["شرکت بیمه"] =  Pair(mainAttribute?.companyTitle, false)
        infoList["میزان تعهدات"] =  Pair(detailedAttribute?.coverTotalPrice.toString().change4NumberToStrDoller(), false)
        infoList["شرکت کمک‌رسان"] =  Pair(detailedAttribute?.rescuerTitle, false)
        return infoList

    }

    override fun getExtraPaymentInfo(): HashMap<String, Any> {
        val payload = HashMap<String, Any>()
        // The company ID is interpolated into a String rather than stored as an Int.
        payload["insureCompanyID"] = "${mainAttribute?.companyID}"
        return payload
    }
}
