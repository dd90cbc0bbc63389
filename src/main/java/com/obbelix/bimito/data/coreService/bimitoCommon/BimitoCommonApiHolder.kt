/*
 * Contract for the common backend calls as suspend functions over domain models. Each call returns
 * its result or throws. It covers app setup (version and device registration), home and marketer
 * banners, province zones and the user's addresses. It also covers receiver info, shipment
 * reservation, delivery scheduling, the wallet balance and organisational insurance lists.
 */
package com.obbelix.bimito.data.coreService.bimitoCommon

import com.obbelix.bimito.domain.usecase.BasicResponseEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.AddNewAddressRequestEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.AddressResponseEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.AppVersionResponseEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.BalanceResponseEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.BannerEns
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

/**
 * The common server calls (app version, device, banners, zones, addresses, delivery, wallet) as
 * the repository sees them: domain models in and out, errors thrown.
 */
interface BimitoCommonApiHolder {
    suspend fun appVersion(): AppVersionResponseEns
    /**
     * Registers the push token with the server, together with the device name and a numeric device
     * type the caller chooses.
     */
    suspend fun device(fcmToken: String, deviceName: String, deviceType: Int): BasicResponseEns
    suspend fun getBanners(): List<BannerEns>
    suspend fun getMarketerBanners(): List<BannerEns>
    suspend fun getZones(): List<ProvinceResponseEns>
    /**
     * Adding an address returns it as an AddressResponseEns; removeAddress below takes an address
     * id.
     */
    suspend fun addNewAddress(addContent: AddNewAddressRequestEns): AddressResponseEns
    suspend fun removeAddress(addressId: Long): BasicResponseEns
    /**
     * The user's own addresses are looked up by user id, while getDeliveryAddresses takes a
     * different id.
     */
    suspend fun getMyAddresses(userId: Long): List<AddressResponseEns>
    suspend fun getDeliveryAddresses(id: Long): List<AddressResponseEns>
    suspend fun getReceiverInfo(receiptId: Long): ReceiverInfoResponseEns
    suspend fun setReceiverInfo(receiverInfo: SetReceiverInfoRequestEns): BasicResponseEns
    /**
     * Reads a reserved shipment by its shipment order id; initialShipping below starts one from a
     * request model.
     */
    suspend fun getReserveShipping(shipmentOrderId: Long): ReserveShippingResponseEns
    suspend fun initialShipping(initialShipping: InitialShippingRequestEns): InitialShippingResponseEns
    /**
     * Delivery times come back grouped by day.
     */
    suspend fun getDeliveryTimes(getDelivery: GetDeliveryTimesRequestEns): List<DeliveryDayEns>
    /**
     * Returns the provinces where one order can be delivered, looked up by order id and separate
     * from the general getZones list.
     */
    suspend fun getDeliveryZones(orderId: Long): List<DeliveryProvinceResponseEns>
    suspend fun balance(): BalanceResponseEns
    suspend fun getOrgInsuranceList(): List<InsuranceListResponseEns>
}
