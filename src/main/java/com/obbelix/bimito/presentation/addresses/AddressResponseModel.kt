/*
 * Holds one customer's address, with contact numbers, province and city each as id plus name, and
 * coordinates; every field is nullable and defaults to null.
 */
package com.obbelix.bimito.presentation.addresses

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code, so instances can be passed in Android Bundles.
 */
@Parcelize
data class AddressResponseModel(
    var id: Long? = null,
    var customerName: String? = null,
    var customerID: Long? = null,
    var mobilePhoneNumber: String? = null,
    var phoneNumber: String? = null,
    var provinceID: Int? = null,
    var province: String? = null,
    var cityID: Int? = null,
    var city: String? = null,
    val district: String? = null,
    var address: String? = null,
    val zipCode: String? = null,
    var lat: Double? = null,
    var lng: Double? = null
) : Parcelable
