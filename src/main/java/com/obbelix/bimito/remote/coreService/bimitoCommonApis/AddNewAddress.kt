/*
 * Flattens an address request into a string map of ten form fields, turning numeric values such as
 * the id, city and coordinates into text with toString.
 */
package com.obbelix.bimito.remote.coreService.bimitoCommonApis

import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.AddNewAddressRequestEns

fun addNewAddressRequest(
    ens: AddNewAddressRequestEns): HashMap<String, String> {
    val params = HashMap<String, String>()
    // These use plain let, not ?.let, so every one of the ten keys is put on each call and none is
    // skipped.
    ens.id.let { params.put("id", it.toString()) }
    ens.customerName.let { params.put("customerName", it) }
    ens.mobilePhoneNumber.let { params.put("mobilePhoneNumber", it) }
    ens.phoneNumber.let { params.put("phoneNumber", it) }
    ens.cityID.let { params.put("cityID", it.toString()) }
    ens.address.let { params.put("address", it) }
    ens.district.let { params.put("district", it) }
    ens.zipCode.let { params.put("zipCode", it) }
    ens.lng.let { params.put("lng", it.toString()) }
    ens.lat.let { params.put("lat", it.toString()) }
    return params
}
