/*
 * Turns TravelInsuranceApiHolder's nullable answers into non-null domain results for
 * TravelRepository. Lists pass through orEmpty and then filterNotNull, so a null list and null
 * items both disappear. Single answers fall back to a default object when the holder returns null.
 * A caller therefore cannot tell a missing answer from an empty one, and this class never throws
 * for a null.
 */
package com.obbelix.bimito.data.travel

import com.obbelix.bimito.data.generalPayment.TravelInsuranceApiHolder
import com.obbelix.bimito.domain.usecase.BasicResponseEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.PassengersRequestEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.ReceiptResponseEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.TravelParamsRequestEns
import com.obbelix.bimito.domain.usecase.travel.model.CountryResponseEns
import com.obbelix.bimito.domain.usecase.travel.model.CoverTitleEns
import com.obbelix.bimito.domain.usecase.travel.model.PassengerAgeResponseEns
import com.obbelix.bimito.domain.usecase.travel.model.RescuerCompanyEns
import com.obbelix.bimito.domain.usecase.travel.model.TravelPriceRequestEns
import com.obbelix.bimito.domain.usecase.travel.model.TravelPriceResponseEns
import com.obbelix.bimito.domain.usecase.travel.model.TravelTimesResponseEns
import com.obbelix.bimito.domain.usecase.travel.repository.TravelRepository
import javax.inject.Inject

/**
 * Travel repository over the travel insurance service: lists lose their empty entries, and an
 * answer without data becomes an empty list (or an empty price answer / receipt).
 */
class TravelDataRepository @Inject constructor(
    private val api: TravelInsuranceApiHolder,
) : TravelRepository {

    /**
     * An answer [t1, null, t2] becomes [t1, t2], and a null answer becomes an empty list. The
     * other list methods below work the same way.
     */
    override suspend fun getTravelTime(): List<TravelTimesResponseEns> = api.getTravelTime().orEmpty().filterNotNull()

    override suspend fun getTravelCoversTitle(): List<CoverTitleEns> = api.getTravelCoversTitle().orEmpty().filterNotNull()

    /**
     * When the answer is null, the result has two null fields and an empty list.
     */
    override suspend fun getTravelPrice(travelPriceRequestEns: TravelPriceRequestEns): TravelPriceResponseEns =
        api.getTravelPrice(travelPriceRequestEns) ?: TravelPriceResponseEns(null, null, emptyList())

    /**
     * When the answer is null, the receipt has receiptID = null, so callers must check it before
     * using it as an id.
     */
    override suspend fun createUpdateTravelReceipt(travelParamsRequestEns: TravelParamsRequestEns): ReceiptResponseEns =
        api.createUpdateTravelReceipt(travelParamsRequestEns) ?: ReceiptResponseEns(receiptID = null)

    /**
     * A null answer becomes a default BasicResponseEns with no error signalled here.
     */
    override suspend fun setPassengers(passengers: List<PassengersRequestEns>): BasicResponseEns =
        api.setPassengers(passengers) ?: BasicResponseEns()

    override suspend fun getPassengerAge(): List<PassengerAgeResponseEns> = api.getPassengerAge().orEmpty().filterNotNull()

    override suspend fun getCountries(): List<CountryResponseEns> = api.getCountries().orEmpty().filterNotNull()

    override suspend fun getRescuerCompany(): List<RescuerCompanyEns> = api.getRescuerCompany().orEmpty().filterNotNull()
}
