/*
 * Converts the remote travel checkout response into its domain counterpart, with one extension
 * function for each nested type. The top-level conversion converts the main and detailed
 * attributes only when each is present, so a null part stays null. The detailed-attribute
 * conversion in turn maps its country and passenger lists element by element, keeping their order.
 * Every field is copied without change, except priceData, which becomes a new PriceData that keeps
 * only its issueType.
 */
package com.obbelix.bimito.remote.dto.travel.payment.mapper

import com.obbelix.bimito.domain.usecase.travel.model.PriceData
import com.obbelix.bimito.domain.usecase.travel.payment.model.CountryDataEns
import com.obbelix.bimito.domain.usecase.travel.payment.model.DetailedAttributeEns
import com.obbelix.bimito.domain.usecase.travel.payment.model.MainAttributeEns
import com.obbelix.bimito.domain.usecase.travel.payment.model.TravelCheckoutInfoResponseEns
import com.obbelix.bimito.domain.usecase.travel.payment.model.TravelPassengersEns
import com.obbelix.bimito.remote.dto.travel.payment.model.CountryData
import com.obbelix.bimito.remote.dto.travel.payment.model.DetailedAttribute
import com.obbelix.bimito.remote.dto.travel.payment.model.MainAttribute
import com.obbelix.bimito.remote.dto.travel.payment.model.TravelCheckoutInfoResponseDto
import com.obbelix.bimito.remote.dto.travel.payment.model.TravelPassengers

fun TravelCheckoutInfoResponseDto.toTravelCheckoutInfoResponseEns(): TravelCheckoutInfoResponseEns{
    return TravelCheckoutInfoResponseEns(
        mainAttribute?.toMainAttributeEns(),
        detailedAttribute?.toDetailedAttributeEns()
    )
}

 fun MainAttribute.toMainAttributeEns(): MainAttributeEns{
    // The arguments are positional, so their order must match the MainAttributeEns constructor;
    // reordering parameters there would silently swap values of the same type.
    return MainAttributeEns(
        serviceStatusID,
        serviceStatusTitle,
        extend,
        installment,
        companyID,
        companyTitle,
        companyIcon,
        insureIcon,
        requestDate,
        installments,
        price,
        discountedPrice,
        onlinePayment,
        cashPayment,
        discount,
        increasedWallet,
        deliveryCost,
        accessoryCost,
        validPrice
    )
}

 fun DetailedAttribute.toDetailedAttributeEns(): DetailedAttributeEns{
    // A PriceData is always built, even when priceData is null; in that case it holds a null
    // issueType.
    return DetailedAttributeEns(
        durationID,
        durationTitle,
        zoneID,
        zoneTitle,
        rescuerID,
        rescuerTitle,
        coverTotalPrice,
        PriceData(priceData?.issueType),
        countryData?.toCountryDataEns(),
        travelPassengers?.toTravelPassengersEns()
    )
}

 fun List<TravelPassengers>.toTravelPassengersEns(): List<TravelPassengersEns>{
     return map {
         // Named arguments keep each value tied to its field whatever the constructor order; an
         // empty list maps to an empty list.
         TravelPassengersEns(
             passengerAgeTitle = it.passengerAgeTitle,
             passengerID = it.passengerID,
             name = it.name,
             phoneHomeNumber = it.phoneHomeNumber,
             receiptID = it.receiptID,
             visaType = it.visaType,
             mobilePhoneNumber = it.mobilePhoneNumber,
             email = it.email,
             passengerAgeID = it.passengerAgeID,
             address = it.address,
             latinName = it.latinName,
             birthDate = it.birthDate,
             passportNumber = it.passportNumber,
             nationalID = it.nationalID
         )
     }
}

 fun List<CountryData>.toCountryDataEns(): List<CountryDataEns>{
     // Each country is copied in list order, and an empty list gives an empty result.
     return map {
         CountryDataEns(
             title = it.title,
             id = it.id,
             englishTitle = it.englishTitle
         )
     }
}
