package com.obbelix.bimito.domain.usecase.fire.getorderinformation.model

/**
 * A [GetOrderInformationResponseEns] from the server's field names (the order mapper's names; estateID first, so the JVM signature differs from the constructor's):
 * the address parts are the building's, the structure type is buildType and the building type
 * (estate) is the property kind.
 */
fun GetOrderInformationResponseEns(
    estateID: Long?, receiptID: Long?, customerID: Long?, name: String?, nationalID: String?, mobilePhone: String?,
    usage: String?, address: String?, floorNumber: String?, flatNumber: String?, zipCode: String?,
    unit: Int?, floors: Int?, birthDay: String?, oldExpireDate: String?, phoneNumber: String?,
    buildAge: Int?, city: String?, cityID: Long?, province: String?, provinceID: Long?,
    streetNumber: String?, buildType: String?, buildTypeID: Int?, estate: String?,
) = GetOrderInformationResponseEns(
    receiptId = receiptID, customerId = customerID, name = name, nationalCode = nationalID,
    mobileNumber = mobilePhone, usage = usage, buildingAddress = address, buildingFloorNumber = floorNumber,
    buildingFlatNumber = flatNumber, zipCode = zipCode, buildingUnit = unit, floors = floors,
    birthDate = birthDay, oldExpireDate = oldExpireDate, phoneNumber = phoneNumber, buildAge = buildAge,
    buildingCityTitle = city, buildingCityId = cityID, buildingProvinceTitle = province,
    buildingProvinceId = provinceID, buildingPlaque = streetNumber, buildingStructureTypeTitle = buildType,
    buildingStructureTypeId = buildTypeID, buildingTypeTitle = estate, buildingTypeId = estateID,
)
