/*
 * Adapts the payment endpoint to the GeneralPaymentApi contract. Each method runs one endpoint
 * call inside an AbstractApiService wrapper, then turns the wrapper's data payload into a domain
 * entity. A null payload makes the method return null. The class holds no state beyond the
 * injected endpoint, so calls need no order.
 */
package com.obbelix.bimito.remote.generalPayment.common

import com.obbelix.bimito.domain.usecase.BasicResponseEns
import com.obbelix.bimito.domain.usecase.generalPayment.common.model.payment.GeneralPaymentIpgResponseEns
import com.obbelix.bimito.domain.usecase.generalPayment.common.model.payment.GeneralPaymentResponseEns
import com.obbelix.bimito.remote.AbstractApiService
import com.obbelix.bimito.data.generalPayment.GeneralPaymentApi
import com.obbelix.bimito.remote.generalPayment.common.GeneralInsurancePaymentEndPoint
import com.obbelix.bimito.common.util.ParamsBuilder
import com.obbelix.bimito.common.extensions.toEntity

class GeneralPaymentApiService(
    private val generalInsurancePaymentEndPoint: GeneralInsurancePaymentEndPoint
) : GeneralPaymentApi, AbstractApiService() {

    /**
     * Each gateway keeps only its type, name and icon, and an empty list maps to an empty list.
     */
    override suspend fun getIpg(type: String?): List<GeneralPaymentIpgResponseEns>? {
        return executionWithRestResponse {
            generalInsurancePaymentEndPoint.getIpg(type)
        }.data?.map {
            GeneralPaymentIpgResponseEns(it.type, it.name, it.icon)
        }
    }

    override suspend fun getPaymentPrice(
        type: String?,
        test: Boolean,
        receiptID: String?,
        couponCode: String?,
        addBonTPlus: String?
    ): GeneralPaymentResponseEns? {
        // receiptID goes first and type second, unlike this method's own parameter order.
        return executionWithRestResponse {
            // the endpoint always receives -2 as its last argument
            generalInsurancePaymentEndPoint.getPaymentPrice(receiptID, type, test, couponCode, addBonTPlus, -2)
        }.data?.run {
            // Fields are copied by position, so this order must match the
            // GeneralPaymentResponseEns constructor.
            GeneralPaymentResponseEns(
                durationTitle, amount, expressAmount, shippingCost, price, totalPenalty,
                discountAmount, balance, giftAmount, installmentAmount, accessoryAmount, giftCode
            )
        }
    }

    override suspend fun sendLinkPaymentBazaryab(
        receiptId: String?,
        useWallet: Boolean,
        phoneNumber: String?
    ): BasicResponseEns? {
        return executionWithResponse {
            generalInsurancePaymentEndPoint.sendLinkPaymentBazaryab(
                ParamsBuilder().apply {
                    put("phoneNumber", phoneNumber)
                    put("receiptID", receiptId)
                    put("useWallet", useWallet.toString())
                }.toString()
            )
        }.data?.toEntity()
    }
}
