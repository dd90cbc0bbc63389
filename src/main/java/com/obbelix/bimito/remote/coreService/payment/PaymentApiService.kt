/*
 * Wraps the payment endpoint to list the payment gateways for an insurance, price a payment and
 * send a payment link. Each method turns its response's data into a domain or presentation model.
 * getIpg and getPaymentPrice run their calls through invokeSuspend, while sendLinkPaymentBazaryab
 * uses invokeApi and builds its JSON body itself. Each method returns null when the response
 * carries no data.
 */
package com.obbelix.bimito.remote.coreService.payment

import com.obbelix.bimito.presentation.insurances.common.payment.payment.BazaryabLinkResult
import com.google.gson.JsonObject
import com.obbelix.bimito.remote.AbstractApiService
import com.obbelix.bimito.remote.coreService.payment.PaymentEndpoint
import com.obbelix.bimito.common.extensions.toBazaryabLinkResult
import com.obbelix.bimito.remote.coreService.payment.PaymentService
import com.obbelix.bimito.domain.usecase.payment.usecase.IpgGateway
import com.obbelix.bimito.domain.usecase.payment.usecase.PaymentPriceInfo

class PaymentApiService(private val insurancePaymentEndPoint: PaymentEndpoint,) :
    AbstractApiService(), PaymentService {

    override suspend fun getIpg(insureId: String): List<IpgGateway>? {
        val response = invokeSuspend {
            insurancePaymentEndPoint.getIpg(insureId)
        }
        // When data is null the result is null, not an empty list. Each gateway keeps only its
        // type, name and icon.
        return response.data?.map {
            IpgGateway(
                type = it.type,
                name = it.name,
                icon = it.icon
            )
        }
    }

    override suspend fun getPaymentPrice(
        ipgType: String?,
        useWallet: Boolean,
        insureID: String,
        giftCode: String?,
        phoneNumber: String?,
    ): PaymentPriceInfo? {
        val response = invokeSuspend {
            // The caller's arguments are passed through unchanged, with -2 as a fixed last
            // argument.
            insurancePaymentEndPoint.getPaymentPrice(
                ipgType = ipgType,
                useWallet = useWallet,
                insureID = insureID,
                giftCode = giftCode,
                phone = phoneNumber,
                -2
            )
        }.data
        // run makes the response the receiver, so most price fields are read straight from it. A
        // response with no data yields null.
        return response?.run {
            PaymentPriceInfo(
                durationTitle = durationTitle,
                amount = amount,
                expressAmount = expressAmount,
                shippingCost = shippingCost,
                price = price,
                totalPenalty = totalPenalty,
                discountAmount = discountAmount,
                balance = balance,
                giftAmount = giftAmount,
                installmentAmount = installmentAmount,
                accessoryAmount = accessoryAmount,
                giftCode = giftCode,
            )
        }
    }

    override suspend fun sendLinkPaymentBazaryab(
        receiptId: String?,
        useWallet: Boolean,
        phoneNumber: String?,
    ): BazaryabLinkResult? {
        val response = invokeApi {
            // phoneNumber and receiptId may be null, and Gson then stores them as JSON null.
            // useWallet is sent as the string "true" or "false", not as a JSON boolean.
            val dataRequest = JsonObject().apply {
                addProperty("phoneNumber", phoneNumber)
                addProperty("receiptID", receiptId)
                addProperty("useWallet", useWallet.toString())
            }

            // The endpoint receives the serialized JSON text, not the JsonObject itself.
            insurancePaymentEndPoint.sendLinkPaymentBazaryab(dataRequest.toString())
        }.data
        return response?.toBazaryabLinkResult()
    }

}
