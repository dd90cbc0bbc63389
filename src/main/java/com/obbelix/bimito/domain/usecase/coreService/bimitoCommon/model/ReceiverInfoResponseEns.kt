/*
 * Holds one record of receiver, address, delivery, visit and cost details. Every property is a
 * nullable var that defaults to null, so an instance can be built with no arguments and filled in
 * field by field.
 */
package com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model

/**
 * As a data class, its equals, hashCode, toString and copy use every constructor property. Because
 * the properties are mutable, changing one alters the hash, so an instance should not be changed
 * while it is held as a hash-based key. The flags isExpress and isShippingCost are Int rather than
 * Boolean, so callers compare them as numbers.
 */
data class ReceiverInfoResponseEns(
    var address: String? = null,
    var bimehGozarPhoneNumber: String? = null,
    var bimenameAddress: String? = null,
    var bimenameMobilePhone: String? = null,
    var bimenameName: String? = null,
    var bimitoExtend: Boolean? = null,
    var bimitoPackage: Boolean? = null,
    var birthDay: String? = null,
    var changeReceiver: Boolean? = null,
    var city: String? = null,
    var cityID: Long? = null,
    var customerID: Long? = null,
    var deliveryTime: String? = null,
    var deliveryTimeID: String? = null,
    var description: String? = null,
    var district: String? = null,
    var email: String? = null,
    var emailStatus: Boolean? = null,
    var expressAmount: Long? = null,
    var gender: Boolean? = null,
    var hasDelivery: Boolean? = null,
    var homePhone: String? = null,
    var isExpress: Int? = null,
    var isShippingCost: Int? = null,
    var lat: Double? = null,
    var lng: Double? = null,
    var mobilePhone: String? = null,
    var name: String? = null,
    var nationalID: String? = null,
    var province: String? = null,
    var provinceID: Long? = null,
    var receiptID: Long? = null,
    var shippingCost: Long? = null,
    var visitTime: String? = null,
    var visitTimeID: Long? = null,
    var visitorAddress: String? = null,
    var nikan: Boolean? = null,
    var nikanAmount: Long? = null,
    var extendPhoneNumber: String? = null
)
