package com.obbelix.bimito.remote.dto.fire.payment.mapper

import com.obbelix.bimito.domain.usecase.fire.payment.model.AttributesEns
import com.obbelix.bimito.domain.usecase.fire.payment.model.FireCheckoutInfoResponseEns
import com.obbelix.bimito.domain.usecase.fire.payment.model.HistoryEns
import com.obbelix.bimito.domain.usecase.fire.payment.model.InstallmentEns
import com.obbelix.bimito.remote.dto.fire.payment.model.Attributes
import com.obbelix.bimito.remote.dto.fire.payment.model.FireCheckoutInfoResponseDto
import com.obbelix.bimito.remote.dto.fire.payment.model.History
import com.obbelix.bimito.remote.dto.fire.payment.model.Installment

/**
 * A null attributes or history in the DTO stays null in the result; it does not become an empty
 * object or list. An empty history list maps to an empty list.
 */
fun FireCheckoutInfoResponseDto.toDomain(): FireCheckoutInfoResponseEns {
    return FireCheckoutInfoResponseEns(
        attributes = attributes?.toDomain(),
        history = history?.toDomainHistory()
    )
}

/**
 * The named variant avoids a clash with the other List extension below. Entry order and count are
 * kept, so three History items give three HistoryEns in the same order.
 */
fun List<History>.toDomainHistory(): List<HistoryEns> {
    return map {
        it.toDomain()
    }
}

fun List<Installment>.toDomainInstallment(): List<InstallmentEns> {
    return map {
        InstallmentEns(
            date = it.date,
            percent = it.percent
        )
    }
}

/**
 * Every property is passed through unchanged under the same name, including nulls. If a field is
 * added to Attributes, it must also be added here, or it is silently dropped from the domain
 * model.
 */
fun Attributes.toDomain(): AttributesEns {
    return AttributesEns(
        address =  address,
        area =  area,
        birthDay =  birthDay,
        buildAge =  buildAge,
        buildPrice =  buildPrice,
        buildType =  buildType,
        buildTypeID =  buildTypeID,
        buildUsage =  buildUsage,
        city =  city,
        cityID =  cityID,
        companyIcon =  companyIcon,
        estate =  estate,
        estateID =  estateID,
        extend =  extend,
        flatNumber =  flatNumber,
        floorNumber =  floorNumber,
        floors =  floors,
        mobilePhone =  mobilePhone,
        name =  name,
        nationalID =  nationalID,
        oldExpireDate =  oldExpireDate,
        phoneNumber =  phoneNumber,
        province =  province,
        provinceID =  provinceID,
        statusID =  statusID,
        streetNumber =  streetNumber,
        thingPrice =  thingPrice,
        unit =  unit,
        validPrice =  validPrice,
        zipCode =  zipCode
    )
}

fun History.toDomain(): HistoryEns {
    return HistoryEns(
        airplanFall =  airplanFall,
        bank =  bank,
        cashPayment =  cashPayment,
        doctorEngineer =  doctorEngineer,
        dueDate =  dueDate,
        earthSummit =  earthSummit,
        earthquake =  earthquake,
        expressAmount =  expressAmount,
        finalPrice =  finalPrice,
        flood =  flood,
        harz =  harz,
        hasInstallment =  hasInstallment,
        installment =  installment?.toDomainInstallment(),
        insureCompany =  insureCompany,
        insureCompanyID =  insureCompanyID,
        insureIcon =  insureIcon,
        issueDate =  issueDate,
        lifeInsureCompany =  lifeInsureCompany,
        lifeInsureCompanyID =  lifeInsureCompanyID,
        neighbor =  neighbor,
        onlinePayment =  onlinePayment,
        paymentDiscount =  paymentDiscount,
        persianNewStartDate =  persianNewStartDate,
        persianRequestDate =  persianRequestDate,
        pipeExplotion =  pipeExplotion,
        price =  price,
        requestDate =  requestDate,
        snowRain =  snowRain,
        storm =  storm,
        wallet =  wallet
    )
}
