package com.obbelix.bimito.data.generalPayment

import com.obbelix.bimito.domain.usecase.generalPayment.common.model.checkout.GeneralCheckoutInfoResponseEns

/**
 * The fire insurance remote calls (implemented by remote/fire/FireApiService). Only the
 * pre-invoice is declared so far; the fire feature adds its other calls here as it comes in.
 */
interface FireApiHolder {
    suspend fun getFireCheckoutInfo(orderId: String): GeneralCheckoutInfoResponseEns?
}
