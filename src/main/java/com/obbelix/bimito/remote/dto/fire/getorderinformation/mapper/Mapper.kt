/*
 * Turns the order-information response read from the remote layer into the domain model. It copies
 * each value across unchanged under the same field name, and nothing is renamed, parsed or
 * validated along the way.
 */
package com.obbelix.bimito.remote.dto.fire.getorderinformation.mapper

import com.obbelix.bimito.domain.usecase.fire.getorderinformation.model.GetOrderInformationResponseEns
import com.obbelix.bimito.remote.dto.fire.getorderinformation.model.GetOrderInformationResponseDto

/**
 * The receiver is nullable, so a null response still yields a domain object whose fields are all
 * null through the safe calls, not a null result or an exception. Arguments are passed by name, so
 * their order can differ from the DTO's.
 */
fun GetOrderInformationResponseDto?.toDomain(): GetOrderInformationResponseEns {
    return  GetOrderInformationResponseEns (
        receiptID = this?.receiptID,
        customerID = this?.customerID,
        name = this?.name,
        nationalID = this?.nationalID,
        mobilePhone = this?.mobilePhone,
        usage = this?.usage,
        address = this?.address,
        floorNumber = this?.floorNumber,
        flatNumber = this?.flatNumber,
        zipCode = this?.zipCode,
        unit = this?.unit,
        floors  = this?.floors,
        birthDay = this?.birthDay,
        oldExpireDate = this?.oldExpireDate,
        phoneNumber = this?.phoneNumber,
        buildAge = this?.buildAge,
        city = this?.city,
        cityID = this?.cityID,
        province = this?.province,
        provinceID = this?.provinceID,
        streetNumber = this?.streetNumber,
        buildType = this?.buildType,
        buildTypeID = this?.buildTypeID,
        estate = this?.estate,
        estateID = this?.estateID
    )
}
