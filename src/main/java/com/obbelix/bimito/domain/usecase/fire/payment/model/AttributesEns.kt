/*
 * Carries a payment's descriptive attributes in one data class, so equality, copy and toString
 * come from its fields. Every field is nullable, so a record can be built with only some values
 * filled.
 */
package com.obbelix.bimito.domain.usecase.fire.payment.model

/**
 * City, province, estate and build type each have a text field and a separate ID field. Nothing
 * here keeps a text field and its ID consistent with each other.
 */
data class AttributesEns(
    val address: String?,
    val area: Int?,
    val birthDay: String?,
    val buildAge: Int?,
    val buildPrice: Long?,
    val buildType: String?,
    val buildTypeID: Int?,
    val buildUsage: String?,
    val city: String?,
    val cityID: Int?,
    val companyIcon: String?,
    val estate: String?,
    val estateID: Int?,
    val extend: Boolean?,
    val flatNumber: String?,
    val floorNumber: String?,
    val floors: Int?,
    val mobilePhone: String?,
    val name: String?,
    val nationalID: String?,
    val oldExpireDate: String?,
    val phoneNumber: String?,
    val province: String?,
    val provinceID: Int?,
    val statusID: Int?,
    val streetNumber: String?,
    val thingPrice: Long?,
    val unit: Int?,
    val validPrice: Boolean?,
    val zipCode: String?
)
