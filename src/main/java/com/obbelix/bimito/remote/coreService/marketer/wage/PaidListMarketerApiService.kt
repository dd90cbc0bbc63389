/*
 * Posts a marketer's date range to the paid-list endpoint and turns the reply into domain models.
 * The class meets the repository contract by running the endpoint call inside the inherited
 * executionWithRestResponse helper, then reading the result's data. That data is mapped level by
 * level into PaidListMarketerResponseEns, each share into ShareEns and each detailed share into
 * ShareDetailEns. A missing data field gives a default-constructed response, and a missing list
 * becomes an empty list, so callers get a non-null object even when the reply is empty.
 */
package com.obbelix.bimito.remote.coreService.marketer.wage

import com.google.gson.JsonObject
import com.obbelix.bimito.domain.usecase.coreService.marketer.wage.model.PaidListMarketerResponseEns
import com.obbelix.bimito.domain.usecase.coreService.marketer.wage.model.ShareDetailEns
import com.obbelix.bimito.domain.usecase.coreService.marketer.wage.model.ShareEns
import com.obbelix.bimito.remote.AbstractApiService
import com.obbelix.bimito.domain.usecase.coreService.marketer.wage.repository.PaidListMarketerRepository
import com.obbelix.bimito.remote.coreService.marketer.wage.PaidListMarketerEndpoint
import com.obbelix.bimito.domain.usecase.coreService.marketer.wage.model.PaidListMarketerRequestEns
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import javax.inject.Inject

class PaidListMarketerApiService @Inject constructor(
    private val paidListMarketerEndpoint: PaidListMarketerEndpoint
) : AbstractApiService(), PaidListMarketerRepository {
    override suspend fun paidList(paidListEns: PaidListMarketerRequestEns): PaidListMarketerResponseEns {
        val startDate = paidListEns.startDate
        val endDate = paidListEns.endDate
        // If the helper's result carries null data, the elvis at the end of the chain returns
        // PaidListMarketerResponseEns() instead of throwing.
        return executionWithRestResponse {
            val params = JsonObject()
            params.addProperty("startDate", startDate)
            params.addProperty("endDate", endDate)
            // The body is the JSON object's text sent as application/json, with keys in insertion
            // order: startDate, then endDate.
            paidListMarketerEndpoint.paidList(
                params.toString().toRequestBody("application/json".toMediaType())
            )
        }.data?.let { responseDto ->
            PaidListMarketerResponseEns(partnerDemand = responseDto.partnerDemand,
                shares = responseDto.shares?.map { share ->
                    ShareEns(partnerCheckoutDate = share.partnerCheckoutDate,
                        partnerShare = share.partnerShare,
                        sharesDetailed = share.sharesDetailed?.map { shareDetail ->
                            ShareDetailEns(partnerShare = shareDetail.partnerShare,
                                partnerPercent = shareDetail.partnerPercent,
                                requestInsureID = shareDetail.requestInsureID,
                                requestInsureType = shareDetail.requestInsureType,
                                requestInsureTypeTitle = shareDetail.requestInsureTypeTitle,
                                branchPrice = shareDetail.branchPrice
                            )
                        } ?: arrayListOf()
                    )
                } ?: arrayListOf()
            )
        } ?: PaidListMarketerResponseEns()
    }
}
