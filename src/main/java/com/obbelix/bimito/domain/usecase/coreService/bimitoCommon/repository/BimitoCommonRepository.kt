/*
 * Declares the suspend contract that the use cases in this package call for banners, onboarding
 * state, regions, insurance lists, addresses, delivery, shipping, receiver info, balance, app
 * version and device registration. Each use case shown holds one injected instance, forwards to a
 * single method and wraps its return in a DataResult. Every method is suspend, so callers must run
 * inside a coroutine.
 */
package com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.repository

import com.obbelix.bimito.domain.usecase.BasicResponseEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.AddNewAddressRequestEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.AddressResponseEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.AppVersionResponseEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.BalanceResponseEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.BannerEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.CityResponseEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.DeliveryDayEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.DeliveryProvinceResponseEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.GetDeliveryTimesRequestEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.InitialShippingRequestEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.InitialShippingResponseEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.InsuranceListResponseEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.ProvinceResponseEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.ReceiverInfoResponseEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.ReserveShippingResponseEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.SetReceiverInfoRequestEns

interface BimitoCommonRepository {

    /**
     * Banners come in a general set and a marketer set, and each set has a second method whose
     * name marks an online data source. GetBannerUseCase calls only getBanners.
     */
    suspend fun getBanners(): List<BannerEns>
    suspend fun getMarketerBanner(): List<BannerEns>
    suspend fun getBannerOnlineDataSource(): List<BannerEns>
    suspend fun getMarketerBannerOnlineDataSource(): List<BannerEns>

    /**
     * The onboarding flag and count are set and read in pairs. The getters return non-null values,
     * so an implementation must supply a default for reads made before any set call.
     */
    suspend fun setOnBoarding(isOnBoarding: Boolean)
    suspend fun getOnBoarding(): Boolean

    suspend fun setOnBoardingCount(count: Int)
    suspend fun getOnBoardingCount(): Int

    suspend fun getProvinces(): List<ProvinceResponseEns>
    suspend fun getZones(): List<ProvinceResponseEns>
    suspend fun getOrgInsuranceList():  List<InsuranceListResponseEns>
    suspend fun getOnlineOrgInsuranceList():  List<InsuranceListResponseEns>

    suspend fun getMyAddresses(receiveId: Long): List<AddressResponseEns>

    /**
     * The id widths differ: provinceId is Int, while the city, address, receive and factor ids are
     * Long. Callers must convert when they chain these calls.
     */
    suspend fun getCities(provinceId: Int): List<CityResponseEns>

    suspend fun getDeliveryZones(
        cityId: Long
    ): List<DeliveryProvinceResponseEns>

    suspend fun getDeliveryTimes(request: GetDeliveryTimesRequestEns) : List<DeliveryDayEns>

    suspend fun addNewAddress(body: AddNewAddressRequestEns): AddressResponseEns

    suspend fun initialShipping(request: InitialShippingRequestEns): InitialShippingResponseEns

    suspend fun removeAddress(
        addressId: Long
    ): BasicResponseEns

    suspend fun setReceiverInfo(body: SetReceiverInfoRequestEns): BasicResponseEns

    /**
     * getReceiverInfo, getReserveShipping and getDeliveryAddresses all take the same Long
     * factorId.
     */
    suspend fun getReceiverInfo(factorId: Long): ReceiverInfoResponseEns

    suspend fun getReserveShipping(factorId: Long): ReserveShippingResponseEns

    suspend fun getDeliveryAddresses(
        factorId: Long
    ): List<AddressResponseEns>

    suspend fun balance(): BalanceResponseEns
    suspend fun appVersion(): AppVersionResponseEns
    /**
     * This is the only method here whose result is nullable. gcm may also be null, while
     * deviceType and appVersion are required.
     */
    suspend fun device(gcm: String?,
                       deviceType: String,
                       appVersion: Int): BasicResponseEns?

}
