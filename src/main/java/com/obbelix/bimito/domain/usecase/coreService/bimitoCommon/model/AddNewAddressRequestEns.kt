/*
 * Mutable request model for adding an address: contact details, city ID, address text, district,
 * zip code and longitude/latitude coordinates.
 */
package com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model

data class AddNewAddressRequestEns(
    var id: Long,
    var customerName: String,
    var mobilePhoneNumber: String,
    var phoneNumber: String,
    var cityID: Int,
    var address: String,
    var district: String,
    var zipCode: String,
    var lng: Double,
    var lat: Double
)
