package com.obbelix.bimito.common.util

import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.AddressResponseEns
import com.obbelix.bimito.common.extensions.toEntity
import com.obbelix.bimito.presentation.addresses.AddressResponseModel
import com.obbelix.bimito.remote.dto.BasicResponseDto

/** Maps domain answers to the models the screens show. */
object BasicResponseMapper {

    /** An address as the address screens show and pass on. */
    fun map(address: AddressResponseEns): AddressResponseModel = AddressResponseModel(
        id = address.id,
        customerName = address.customerName,
        customerID = address.customerID,
        mobilePhoneNumber = address.mobilePhoneNumber,
        phoneNumber = address.phoneNumber,
        provinceID = address.provinceID,
        province = address.province,
        cityID = address.cityID,
        city = address.city,
        district = address.district,
        address = address.address,
        zipCode = address.zipCode,
        lat = address.lat,
        lng = address.lng,
    )

    /** A plain server answer (message and code) as the domain sees it. */
    fun toDomain(response: BasicResponseDto) = response.toEntity()
}
