/*
 * Turns server DTOs, plain API answers and cached province rows into domain models; every mapper
 * copies fields one to one and keeps nulls as nulls.
 */
package com.obbelix.bimito.common.extensions

import com.obbelix.bimito.cache.db.coreService.zone.ProvinceWithCities
import com.obbelix.bimito.domain.usecase.BasicResponseEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.AddressResponseEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.BannerEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.CityResponseEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.ProvinceResponseEns
import com.obbelix.bimito.remote.dto.AddressResponseDto
import com.obbelix.bimito.remote.dto.BannerDto
import com.obbelix.bimito.remote.response.ApiResponse

// Mappers from server and cache objects to the domain models the use cases return.

/** The message and code of a plain answer; a missing answer gives empty fields. */
fun ApiResponse?.toEns(): BasicResponseEns = BasicResponseEns(this?.messageCode, this?.message)

/** Same as [toEns], under the name the profile services use. */
fun ApiResponse?.toBasicResponse(): BasicResponseEns = toEns()

/**
 * Banner fields are copied as they come; none are checked.
 */
fun BannerDto.toBannerEns(): BannerEns = BannerEns(bannerUrl, clickable, redirectLink)

/**
 * A null DTO gives an address model whose fields are all null; the arguments are positional, so
 * their order must follow the AddressResponseEns constructor.
 */
fun AddressResponseDto?.toAddressResponseEns(): AddressResponseEns = AddressResponseEns(
    this?.id, this?.customerName, this?.mobilePhoneNumber, this?.phoneNumber, this?.provinceID,
    this?.customerID, this?.province, this?.cityID, this?.city, this?.district, this?.address,
    this?.zipCode, this?.lat, this?.lng
)

/**
 * Each cached province becomes one model with its cities listed in the cache's order, each city
 * keeping its own provinceID.
 */
fun ProvinceWithCities.toProvinceResponseEns(): ProvinceResponseEns = ProvinceResponseEns(
    province.id, province.code, province.name, province.capital,
    cities.map { CityResponseEns(it.id, it.name, it.provinceID) }
)

/** True when the receiver is null. */
fun Any?.isNull(): Boolean = this == null
