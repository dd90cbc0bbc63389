/*
 * Adapts the payment repository interface to three API holders: general payment calls go straight
 * to GeneralPaymentApi, while checkout info is routed by insurance type to either the fire or the
 * travel holder. No state is kept between calls, and each method makes one remote call whose
 * result is returned as is or with a fallback.
 */
package com.obbelix.bimito.data.generalPayment

import com.obbelix.bimito.domain.usecase.BasicResponseEns
import com.obbelix.bimito.domain.usecase.generalPayment.common.model.checkout.GeneralCheckoutInfoRequestEns
import com.obbelix.bimito.domain.usecase.generalPayment.common.model.checkout.GeneralCheckoutInfoResponseEns
import com.obbelix.bimito.domain.usecase.generalPayment.common.model.checkout.InsuranceType
import com.obbelix.bimito.domain.usecase.generalPayment.common.model.payment.GeneralPaymentIpgResponseEns
import com.obbelix.bimito.domain.usecase.generalPayment.common.model.payment.GeneralPaymentResponseEns
import com.obbelix.bimito.domain.usecase.generalPayment.common.repository.GeneralPaymentRepository
import com.obbelix.bimito.data.generalPayment.FireApiHolder
import com.obbelix.bimito.data.generalPayment.GeneralPaymentApi
import com.obbelix.bimito.data.generalPayment.TravelInsuranceApiHolder

class GeneralPaymentDataRepository(
    private val generalPaymentApiService: GeneralPaymentApi,
    private val fireApiService: FireApiHolder?,
    private val travelInsuranceApiService: TravelInsuranceApiHolder,
) : GeneralPaymentRepository {

    override suspend fun getIpg(id: String): List<GeneralPaymentIpgResponseEns>? {

        return generalPaymentApiService.getIpg(id)
    }

    override suspend fun getPaymentPrice(
        id: String,
        isEnabled: Boolean,
        type: String,
        firstName: String,
        secondName: String,
    ): GeneralPaymentResponseEns? {

        // Arguments are passed by position in the API's own order: null first, then isEnabled, id,
        // type and firstName.
        return generalPaymentApiService.getPaymentPrice(
            null,
            isEnabled,
            id,
            type,
            firstName
        )
    }

    override suspend fun sendLinkPaymentBazaryab(
        id: String,
        isEnabled: Boolean,
        type: String,
    ): BasicResponseEns {

        // A null reply becomes a default BasicResponseEns, so callers of this method never receive
        // null, unlike callers of getIpg and getPaymentPrice.
        return generalPaymentApiService.sendLinkPaymentBazaryab(id, isEnabled, type) ?: BasicResponseEns()
    }

    override suspend fun getCheckoutInfo(
        ens: GeneralCheckoutInfoRequestEns,
    ): GeneralCheckoutInfoResponseEns? {

        return when (ens.insuranceType) {
            // The fire holder is optional, so when it is absent the safe call yields null here
            // rather than throwing.
            InsuranceType.TYPE_FIRE -> fireApiService?.getFireCheckoutInfo(ens.receiptID)
            InsuranceType.TYPE_TRAVEL -> travelInsuranceApiService.getTravelCheckoutInfo(ens.receiptID)
            else -> TODO("Not yet implemented")
        }
    }
}
