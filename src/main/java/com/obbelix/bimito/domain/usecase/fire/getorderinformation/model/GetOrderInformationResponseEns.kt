/*
 * Holds order details for a receipt: customer identity and contact fields, plus the building's
 * address, size, age and type.
 */
package com.obbelix.bimito.domain.usecase.fire.getorderinformation.model

/**
 * Every field is nullable and defaults to null, so a partial result can still be built; city,
 * province, structure type and building type each come as a title string paired with a numeric id.
 */
data class GetOrderInformationResponseEns constructor(
    val receiptId: Long? = null,
    val customerId: Long? = null,
    val name: String? = null,
    val nationalCode: String? = null,
    val mobileNumber: String? = null,
    val usage: String? = null,
    val buildingAddress: String? = null,
    val buildingFloorNumber: String? = null,
    val buildingFlatNumber: String? = null,
    val zipCode: String? = null,
    val buildingUnit: Int? = null,
    val floors: Int? = null,
    val birthDate: String? = null,
    val oldExpireDate: String? = null,
    val phoneNumber: String? = null,
    val buildAge: Int? = null,
    val buildingCityTitle: String? = null,
    val buildingCityId: Long? = null,
    val buildingProvinceTitle: String? = null,
    val buildingProvinceId: Long? = null,
    val buildingPlaque: String? = null,
    val buildingStructureTypeTitle: String? = null,
    val buildingStructureTypeId: Int? = null,
    val buildingTypeTitle: String? = null,
    val buildingTypeId: Long? = null,
)
