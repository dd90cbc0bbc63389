/*
 * Holds the JSON body returned for a receiver's details, with Moshi mapping each key through the
 * aliased Json annotation onto the matching property. The properties cover contact data, address
 * and coordinates, province and city identifiers, delivery and visit time slots, and shipping,
 * express and nikan amounts. Every property is a nullable var defaulting to null, so a key missing
 * from the JSON leaves its property null and callers must check each one before use.
 */
package com.obbelix.bimito.remote.dto

import com.squareup.moshi.Json as h_2
import com.obbelix.bimito.remote.dto.BaseDto as RemoteModel

/**
 * The annotations target the backing fields, where Moshi's field-based adapters read JSON names.
 * Because every parameter has a default, Kotlin also generates a no-argument constructor. Types
 * are not uniform: isExpress and isShippingCost are Int while hasDelivery and nikan are Boolean,
 * and deliveryTimeID is a String while visitTimeID is a Long. Parsing fails if the server sends a
 * different JSON type for any key.
 */
data class ReceiverInfoResponseDto(
    @field:h_2(name = "address")
    var address: String? = null,
    @field:h_2(name = "bimehGozarPhoneNumber")
    var bimehGozarPhoneNumber: String? = null,
    @field:h_2(name = "bimenameAddress")
    var bimenameAddress: String? = null,
    @field:h_2(name = "bimenameMobilePhone")
    var bimenameMobilePhone: String? = null,
    @field:h_2(name = "bimenameName")
    var bimenameName: String? = null,
    @field:h_2(name = "bimitoExtend")
    var bimitoExtend: Boolean? = null,
    @field:h_2(name = "bimitoPackage")
    var bimitoPackage: Boolean? = null,
    @field:h_2(name = "birthDay")
    var birthDay: String? = null,
    @field:h_2(name = "changeReceiver")
    var changeReceiver: Boolean? = null,
    @field:h_2(name = "city")
    var city: String? = null,
    @field:h_2(name = "cityID")
    var cityID: Long? = null,
    @field:h_2(name = "customerID")
    var customerID: Long? = null,
    @field:h_2(name = "deliveryTime")
    var deliveryTime: String? = null,
    @field:h_2(name = "deliveryTimeID")
    var deliveryTimeID:String? = null,
    @field:h_2(name = "description")
    var description: String? = null,
    @field:h_2(name = "district")
    var district: String? = null,
    @field:h_2(name = "email")
    var email: String? = null,
    @field:h_2(name = "emailStatus")
    var emailStatus: Boolean? = null,
    @field:h_2(name = "expressAmount")
    var expressAmount: Long? = null,
    @field:h_2(name = "gender")
    var gender: Boolean? = null,
    @field:h_2(name = "hasDelivery")
    var hasDelivery: Boolean? = null,
    @field:h_2(name = "homePhone")
    var homePhone: String? = null,
    @field:h_2(name = "isExpress")
    var isExpress: Int? = null,
    @field:h_2(name = "isShippingCost")
    var isShippingCost: Int? = null,
    @field:h_2(name = "lat")
    var lat: Double? = null,
    @field:h_2(name = "lng")
    var lng: Double? = null,
    @field:h_2(name = "mobilePhone")
    var mobilePhone: String? = null,
    @field:h_2(name = "name")
    var name: String? = null,
    @field:h_2(name = "nationalID")
    var nationalID: String? = null,
    @field:h_2(name = "province")
    var province: String? = null,
    @field:h_2(name = "provinceID")
    var provinceID: Long? = null,
    @field:h_2(name = "receiptID")
    var receiptID: Long? = null,
    @field:h_2(name = "shippingCost")
    var shippingCost: Long? = null,
    @field:h_2(name = "visitTime")
    var visitTime: String? = null,
    @field:h_2(name = "visitTimeID")
    var visitTimeID: Long? = null,
    @field:h_2(name = "visitorAddress")
    var visitorAddress: String? = null,
    @field:h_2(name = "nikan")
    var nikan: Boolean? = null,
    @field:h_2(name = "nikanAmount")
    var nikanAmount: Long? = null,
    @field:h_2(name = "extendPhoneNumber")
    var extendPhoneNumber: String? = null
) : RemoteModel
