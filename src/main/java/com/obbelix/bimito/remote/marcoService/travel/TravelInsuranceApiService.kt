/*
 * Turns travel-insurance endpoint calls into domain entities for TravelInsuranceApiHolder. Three
 * injected endpoints split the work: the inquiry endpoint serves lookup lists and prices, the
 * order endpoint creates receipts and stores passengers, and the payment endpoint returns checkout
 * and order details. Each method runs its call through one of the AbstractApiService execution
 * helpers, reads the `data` of the result, and copies it field by field into domain types. When
 * `data` is absent, the method returns null. The class keeps no state of its own beyond the
 * endpoints.
 */
package com.obbelix.bimito.remote.marcoService.travel

import com.obbelix.bimito.domain.usecase.BasicResponseEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.PassengersRequestEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.ReceiptResponseEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.TravelParamsRequestEns
import com.obbelix.bimito.domain.usecase.travel.model.CountryResponseEns
import com.obbelix.bimito.domain.usecase.travel.model.Cover
import com.obbelix.bimito.domain.usecase.travel.model.CoverTitleEns
import com.obbelix.bimito.domain.usecase.travel.model.Installment
import com.obbelix.bimito.domain.usecase.travel.model.PassengerAgeResponseEns
import com.obbelix.bimito.domain.usecase.travel.model.Price
import com.obbelix.bimito.domain.usecase.travel.model.PriceData
import com.obbelix.bimito.domain.usecase.travel.model.PriceResponse
import com.obbelix.bimito.domain.usecase.travel.model.RescuerCompanyEns
import com.obbelix.bimito.domain.usecase.travel.model.TravelPriceRequestEns
import com.obbelix.bimito.domain.usecase.travel.model.TravelPriceResponseEns
import com.obbelix.bimito.domain.usecase.travel.model.TravelTimesResponseEns
import com.obbelix.bimito.domain.usecase.travel.payment.model.TravelCheckoutInfoResponseEns
import com.obbelix.bimito.remote.AbstractApiService
import com.obbelix.bimito.domain.usecase.travel.usecase.TravelOrderInfo
import com.obbelix.bimito.remote.dto.travel.Passengers
import com.obbelix.bimito.remote.dto.travel.PassengersRequestDto
import com.obbelix.bimito.remote.dto.travel.TravelPriceRequestDto
import com.obbelix.bimito.remote.dto.travel.payment.mapper.toTravelCheckoutInfoResponseEns
import com.obbelix.bimito.common.extensions.toEns as toBasicResponseEns
import com.obbelix.bimito.data.generalPayment.TravelInsuranceApiHolder
import com.obbelix.bimito.remote.marcoService.travel.TravelInsuranceInquiryEndPoint
import com.obbelix.bimito.remote.marcoService.travel.TravelInsuranceOrderEndPoint
import com.obbelix.bimito.remote.marcoService.travel.TravelInsurancePaymentEndPoint

/**
 * Constructed by javax.inject, so callers receive it with the three endpoint interfaces already
 * supplied rather than building it themselves.
 */
class TravelInsuranceApiService @javax.inject.Inject constructor(
    private val travelInsuranceInquiryEndPoint: TravelInsuranceInquiryEndPoint,
    private val travelInsuranceOrderEndPoint: TravelInsuranceOrderEndPoint,
    private val travelInsurancePaymentEndPoint: TravelInsurancePaymentEndPoint
) : AbstractApiService(), TravelInsuranceApiHolder {


    override suspend fun getCountries(): List<CountryResponseEns?>? {
        // Absent `data` gives a null list rather than an empty one, so callers must tell "no
        // answer" apart from "no countries".
        return executionWithResponse { travelInsuranceInquiryEndPoint.getCountries() }.data?.map {
            // Only the English title, title and id are carried over, so any other field on the
            // wire object is dropped here.
            CountryResponseEns(englishTitle = it.englishTitle, title = it.title, id = it.id)
        }
    }

    override suspend fun getPassengerAge(): List<PassengerAgeResponseEns?>? {
        // Like the country list, a null `data` yields null and each entry is copied one to one.
        return executionWithResponse { travelInsuranceInquiryEndPoint.getPassengerAge() }.data?.map {
            // The start and end ages are passed through unchanged, so whatever bounds the server
            // sends reach the domain entity as they are.
            PassengerAgeResponseEns(
                id = it.id,
                title = it.title,
                startAge = it.startAge,
                endAge = it.endAge
            )
        }
    }

    override suspend fun getRescuerCompany(): List<RescuerCompanyEns?>? {
        // Follows the same null-on-missing-data rule as the other lookup lists.
        return executionWithResponse { travelInsuranceInquiryEndPoint.getRescuerCompany() }.data?.map {
            // The icon URL and description are passed through unchanged for display.
            RescuerCompanyEns(
                id = it.id, title = it.title, iconUrl = it.iconUrl, description = it.description
            )
        }
    }

    override suspend fun getTravelCheckoutInfo(requestId: String): TravelCheckoutInfoResponseEns? {
        // Uses the rest-response helper rather than executionWithResponse, so the shape of the
        // answer follows that helper's contract.
        executionWithRestResponse {
            // The request id selects which priced request the checkout information belongs to.
            travelInsurancePaymentEndPoint.getTravelCheckoutInfo(requestId)
        }.data?.toTravelCheckoutInfoResponseEns()?.let {
            // Returns the mapped entity as soon as both the data and the mapper's result are
            // present.
            return it
        }
        // Reached when the answer has no data or the mapper gives null.
        return null
    }

    /**
     * The receipt's order for the older pre-invoice: insurer from the main attribute, the
     * trip from the detailed one; null when the answer has no data.
     */
    suspend fun getTravelOrderInfo(receiptId: String): TravelOrderInfo? {
        // The elvis return exits before any mapping, so a missing body yields null instead of an
        // entity with empty parts.
        val info = executionWithRestResponse { travelInsurancePaymentEndPoint.getTravelOrderInfo(receiptId) }.data
            ?: return null
        // Insurer and trip are filled independently. For example, an answer with a main attribute
        // but no detailed one gives an insurer and a null trip.
        return TravelOrderInfo(
            insurer = info.mainAttribute?.let { TravelOrderInfo.Insurer(it.companyID, it.companyTitle) },
            trip = info.detailedAttribute?.let { d ->
                TravelOrderInfo.Trip(
                    destinations = d.countryData?.map { TravelOrderInfo.Destination(it.title.orEmpty()) },
                    travellers = d.travelPassengers?.map { it.name },
                    duration = d.durationTitle,
                    coverage = d.coverTotalPrice,
                    assistanceCompany = d.rescuerTitle,
                )
            },
        )
    }

    /**
     * Cover titles let callers label covers, which refer to them through `coverTitleId`; null data
     * gives null.
     */
    override suspend fun getTravelCoversTitle(): List<CoverTitleEns?>? {
        return executionWithResponse { travelInsuranceInquiryEndPoint.getTravelCoversTitle() }.data?.map { cov ->
            CoverTitleEns(
                id = cov.id, title = cov.title
            )
        }
    }

    /**
     * Sends the selected duration, countries, passenger ages, marketer and assistance company, and
     * returns every company's offers for them.
     */
    override suspend fun getTravelPrice(travelPriceRequestEns: TravelPriceRequestEns): TravelPriceResponseEns? {
        // The result of the helper is read only through `data`; if it is absent, the let block is
        // skipped and the method falls through to null.
        executionWithResponse {
            // The request's `durationId` is sent as the `duration` argument; every other argument
            // keeps its own name.
            travelInsuranceInquiryEndPoint.getTravelPrice(
                duration = travelPriceRequestEns.durationId,
                countryIDs = travelPriceRequestEns.countriesId,
                requestId = travelPriceRequestEns.requestId,
                passengerAgeIds = travelPriceRequestEns.passengerAgeIds,
                marketer = travelPriceRequestEns.marketer,
                rescuerId = travelPriceRequestEns.rescuerId,
            )
        }.data?.let { respo ->
            return TravelPriceResponseEns(
                requestId = respo.requestId,
                requestStatus = respo.requestStatus,
                responses = respo.responses?.filterNotNull()?.map { rescues ->
                    PriceResponse(
                        branchNumber = rescues.branchNumber,
                        companyId = rescues.companyId,
                        complaint = rescues.complaint,
                        discountTitle = rescues.discountTitle,
                        iconUrl = rescues.iconUrl,
                        installments = rescues.installments?.map { inst ->
                            Installment(month = inst.month, percent = inst.percent)
                        },
                        prices = rescues.prices?.map { pri ->
                            Price(
                                coverTotalPrice = pri.coverTotalPrice,
                                covers = pri.covers?.map { cov ->
                                    Cover(
                                        amount = cov.amount,
                                        title = cov.title,
                                        description = cov.description,
                                        coverTitleId = cov.coverTitleId,
                                        zoneId = cov.zoneId,
                                        id = cov.id
                                    )
                                },
                                iconUrl = pri.iconUrl,
                                price = pri.price,
                                durationTitle = pri.durationTitle,
                                discountedPrice = pri.discountedPrice,
                                durationId = pri.durationId,
                                priceDataDTO = PriceData(
                                    issueType = pri.priceDataDTO?.issueType
                                ),
                                rescuerIcon = pri.rescuerIcon,
                                rescuerId = pri.rescuerId,
                                rescuerTitle = pri.rescuerTitle,
                                zoneId = pri.zoneId,
                                zoneTitle = pri.zoneTitle

                            )
                        },
                        satisfaction = rescues.satisfaction,
                        title = rescues.title,
                        wealthLevel = rescues.wealthLevel,
                    )
                }
            )
        }
        // Reached only when the price answer carries no data.
        return null
    }

    /**
     * Duration options; `durationOfStay` is copied as received next to the id and title.
     */
    override suspend fun getTravelTime(): List<TravelTimesResponseEns?>? {
        return executionWithResponse { travelInsuranceInquiryEndPoint.getTravelTime() }.data?.map {
            TravelTimesResponseEns(
                id = it.id, title = it.title, durationOfStay = it.durationOfStay
            )
        }
    }

    /**
     * Builds the order's receipt from the chosen company, zone, issue type and trip parameters,
     * and returns its receipt id.
     */
    override suspend fun createUpdateTravelReceipt(params: TravelParamsRequestEns): ReceiptResponseEns? {
        executionWithResponse {
            // Copies the request parameters into the order DTO field by field, with no checks or
            // defaults.
            travelInsuranceOrderEndPoint.createUpdateTravelReceipt(
                travelPrRequestDto = TravelPriceRequestDto(
                    companyID = params.companyID,
                    countriesID = params.countriesID,
                    durationID = params.durationID,
                    issueType = params.issueType,
                    marketer = params.marketer,
                    passengerAgeIDs = params.passengerAgeIDs,
                    zoneID = params.zoneID,
                    rescuerID = params.rescuerID,
                )
            )
        }.data?.let { rr ->
            return ReceiptResponseEns(
                receiptID = rr.result?.receiptID,
            )
        }
        // Reached only when there is no data. If data is present but its `result` is null, the
        // method instead returns a ReceiptResponseEns whose `receiptID` is null.
        return null
    }

    /**
     * Sends every passenger in one call; the request is keyed by a receipt id and the converted
     * basic response is returned.
     */
    override suspend fun setPassengers(requests: List<PassengersRequestEns>?): BasicResponseEns? {
        // The receipt id of the first passenger identifies the whole request
        val receiptId=requests?.get(0)?.receiptID
        // A null list skips the network call and returns null.
        return requests?.let {
            // A null receipt id on the first passenger also skips the call.
            receiptId?.let { reqId->
                executionWithSimpleResponse {
                    // The first passenger's receipt id becomes `requestID`, while each DTO below
                    // still carries its own `receiptID`.
                    travelInsuranceOrderEndPoint.setPassengers(
                        requestID = reqId, requests = Passengers(
                            passengers = requests.map {
                                // Each domain passenger maps to one DTO with the same fields, so
                                // the DTO list has the same size and order as `requests`.
                                PassengersRequestDto(
                                    receiptID = it.receiptID,
                                    birthDate = it.birthDate,
                                    lastNameLatin = it.lastNameLatin,
                                    phoneHomeNumber = it.phoneHomeNumber,
                                    address = it.address,
                                    passengerAgeTitle = it.passengerAgeTitle,
                                    passportNumber = it.passportNumber,
                                    email = it.email,
                                    firstNameLatin = it.firstNameLatin,
                                    gender = it.gender,
                                    mobilePhoneNumber = it.mobilePhoneNumber,
                                    nationalID = it.nationalID,
                                    firstName = it.firstName,
                                    lastName = it.lastName,
                                    passengerAgeID = it.passengerAgeID,
                                    visaType = it.visaType,
                                )
                            },
                        )
                    )
                }.data.toBasicResponseEns()?.let {
                    // Returns the converted response directly when conversion gives a non-null
                    // value.
                    return it
                }
            }
            // Value of the outer let when the receipt id is null or conversion gave null, so the
            // method returns null in both cases.
            null
        }
    }
}
