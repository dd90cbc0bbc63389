/*
 * Adapts the app's common, delivery, marketer and wallet endpoints to the BimitoCommonApiHolder
 * interface, turning wire objects into the domain's Ens models and domain requests into request
 * bodies. Each method runs its endpoint call inside one of the inherited execution wrappers
 * (executionWithRestResponse, executionWithSimpleResponse, executionWithShippingRestResponse or
 * executionWithResponse), reads the data of the result, and then maps it field by field. Outgoing
 * requests are either built inline, as for shipping, or packed by helper functions such as
 * addDeviceRequest. The class declares no state beyond its four injected endpoints, and no method
 * here relies on another having run first. Where data is forced with !!, a response without data
 * ends in a NullPointerException instead of an empty result.
 */
package com.obbelix.bimito.remote.coreService.bimitoCommonApis

import javax.inject.Inject

import com.obbelix.bimito.common.extensions.toAddressResponseEns
import com.obbelix.bimito.common.extensions.toBannerEns
import com.obbelix.bimito.common.extensions.toEns
import com.obbelix.bimito.domain.usecase.BasicResponseEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.AddNewAddressRequestEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.AddressEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.AddressResponseEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.AppVersionResponseEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.BalanceResponseEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.BannerEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.CityResponseEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.DeliveryCityResponseEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.DeliveryDayEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.DeliveryProvinceResponseEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.DeliveryTimeResponseEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.DepartmentResponseEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.GetDeliveryTimesRequestEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.InitialShippingRequestEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.InitialShippingResponseEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.InsuranceListResponseEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.ProvinceResponseEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.ReceiverInfoResponseEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.ReservablePeriodResponseEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.ReserveShippingResponseEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.SetReceiverInfoRequestEns
import com.obbelix.bimito.remote.AbstractApiService
import com.obbelix.bimito.remote.dto.AddressRequestDto
import com.obbelix.bimito.remote.dto.InitialShippingRequestDto
import com.obbelix.bimito.data.coreService.bimitoCommon.BimitoCommonApiHolder
import com.obbelix.bimito.remote.coreService.bimitoCommonApis.BimitoCommonApi
import com.obbelix.bimito.remote.coreService.bimitoCommonApis.BimitoDeliveryApi
import com.obbelix.bimito.remote.coreService.bimitoCommonApis.WalletApi
import java.nio.charset.StandardCharsets
import com.obbelix.bimito.remote.coreService.bimitoCommonApis.BimitoMarketerCommonApi
import okhttp3.Credentials

/**
 * Methods choose their endpoint by area: delivery calls go to shippingEndpoint, marketer banners
 * go to bimitoMarketerCommonEndPoint and the balance goes to walletEndpoint, while every other
 * call goes to bimitoCommonEndpoint.
 */
class BimitoCommonApiService @Inject constructor(
    private val bimitoCommonEndpoint: BimitoCommonApi,
    private val shippingEndpoint: BimitoDeliveryApi,
    private val bimitoMarketerCommonEndPoint: BimitoMarketerCommonApi,
    private val walletEndpoint: WalletApi
) : AbstractApiService(), BimitoCommonApiHolder {

    override suspend fun appVersion(): AppVersionResponseEns {
        // Unlike most methods here, this one does not force data. Each field is read with ?., so a
        // missing payload yields an AppVersionResponseEns whose seven fields are all null, not an
        // exception.
        return executionWithRestResponse { bimitoCommonEndpoint.appVersion() }.data.let {
            // The arguments are positional, so their order must follow the AppVersionResponseEns
            // constructor. Swapping two fields of the same type would still compile and go
            // unnoticed.
            AppVersionResponseEns(
                it?.id,
                it?.androidAppVersion,
                it?.iOSAppVersion,
                it?.description,
                it?.androidAppVersionMarketing,
                it?.iOSAppVersionMarketing,
                it?.launchDate
            )
        }
    }

    /**
     * Sends the deviceId, the firebaseId and the userRole packed by addDeviceRequest, then turns
     * the simple-response wrapper's data into a BasicResponseEns through toEns.
     */
    override suspend fun device(
        deviceId: String,
        firebaseId: String,
        userRole: Int
    ): BasicResponseEns {
        return executionWithSimpleResponse {
            bimitoCommonEndpoint.addUpdateDevice(
                addDeviceRequest(
                    deviceId,
                    firebaseId,
                    userRole
                )
            )
        }.data.toEns()
    }

    override suspend fun getBanners(): List<BannerEns> {
        // The basic credentials are built again on every call inside the wrapper block. The list
        // is forced with !!, so a null list throws, while an empty list gives an empty result, and
        // each banner is converted by toBannerEns.
        return executionWithRestResponse {
            // Banner requests carry a basic auth header
            bimitoCommonEndpoint.getBanners(
                Credentials.basic("YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", StandardCharsets.ISO_8859_1)
            )
        }.data!!.map { it.toBannerEns() }
    }

    override suspend fun getMarketerBanners(): List<BannerEns> {
        // Follows the same flow as getBanners, but against the marketer endpoint, with the header
        // encoded in ISO-8859-1 and the same !! rule on the returned list.
        return executionWithRestResponse {
            bimitoMarketerCommonEndPoint.getMarketerBanners(
                Credentials.basic("YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", StandardCharsets.ISO_8859_1)
            )
        }.data!!.map { it.toBannerEns() }
    }

    // List of zones (province/city)
    override suspend fun getZones(): List<ProvinceResponseEns> {
        // Only a null cities list is replaced, by an empty list. Province and city fields pass
        // through unchanged, nulls included, unlike getDeliveryTimes, which gives each field a
        // default.
        return executionWithRestResponse { bimitoCommonEndpoint.getZones() }.data!!.map {
            ProvinceResponseEns(
                it.id,
                it.code,
                it.name,
                it.capital,
                it.cities?.map {
                    // The inner it shadows the province, so provinceID is read from each city
                    // object and not copied from the enclosing province.
                    CityResponseEns(
                        it.id,
                        it.name,
                        it.provinceID
                    )
                } ?: emptyList())
        }
    }

    override suspend fun addNewAddress(addContent: AddNewAddressRequestEns): AddressResponseEns {
        return executionWithRestResponse {
            // addNewAddressRequest turns the domain request into the wire body, and the created
            // address comes back as data converted by toAddressResponseEns.
            bimitoCommonEndpoint.addNewAddress(addNewAddressRequest(addContent))
        }.data.toAddressResponseEns()
    }

    override suspend fun removeAddress(addressId: Long): BasicResponseEns {
        // Deletion takes only the address id, and the outcome is reported as a BasicResponseEns,
        // not as the removed address.
        return executionWithSimpleResponse { bimitoCommonEndpoint.removeAddress(addressId) }
            .data.toEns()
    }

    override suspend fun getMyAddresses(userId: Long): List<AddressResponseEns> {
        // Fetches a user's saved addresses. A null list throws through !!, and an empty one
        // returns an empty list.
        return executionWithRestResponse { bimitoCommonEndpoint.getMyAddresses(userId) }.data!!
            .map { it.toAddressResponseEns() }
    }

    override suspend fun getDeliveryAddresses(id: Long): List<AddressResponseEns> {
        // Uses the same mapping as getMyAddresses, but the list comes from the delivery-address
        // endpoint keyed by id.
        return executionWithRestResponse { bimitoCommonEndpoint.getDeliveryAddresses(id) }.data!!
            .map { it.toAddressResponseEns() }
    }

    override suspend fun getReceiverInfo(receiptId: Long): ReceiverInfoResponseEns {
        return executionWithRestResponse { bimitoCommonEndpoint.getReceiverInfo(receiptId) }.data!!
            .let {
                // All 39 fields are copied positionally with no defaults, so nulls from the
                // response reach the domain model unchanged. The argument order must match
                // ReceiverInfoResponseEns exactly.
                ReceiverInfoResponseEns(
                    it.address,
                    it.bimehGozarPhoneNumber,
                    it.bimenameAddress,
                    it.bimenameMobilePhone,
                    it.bimenameName,
                    it.bimitoExtend,
                    it.bimitoPackage,
                    it.birthDay,
                    it.changeReceiver,
                    it.city,
                    it.cityID,
                    it.customerID,
                    it.deliveryTime,
                    it.deliveryTimeID,
                    it.description,
                    it.district,
                    it.email,
                    it.emailStatus,
                    it.expressAmount,
                    it.gender,
                    it.hasDelivery,
                    it.homePhone,
                    it.isExpress,
                    it.isShippingCost,
                    it.lat,
                    it.lng,
                    it.mobilePhone,
                    it.name,
                    it.nationalID,
                    it.province,
                    it.provinceID,
                    it.receiptID,
                    it.shippingCost,
                    it.visitTime,
                    it.visitTimeID,
                    it.visitorAddress,
                    it.nikan,
                    it.nikanAmount,
                    it.extendPhoneNumber
                )
            }
    }

    override suspend fun setReceiverInfo(receiverInfo: SetReceiverInfoRequestEns): BasicResponseEns {
        return executionWithSimpleResponse {
            // setReceiverInfoRequest packs the domain receiver info into the body. Only a
            // BasicResponseEns comes back, and getReceiverInfo is the read counterpart for the
            // stored values.
            bimitoCommonEndpoint.setReceiverInfo(setReceiverInfoRequest(receiverInfo))
        }.data.toEns()
    }

    override suspend fun getReserveShipping(shipmentOrderId: Long): ReserveShippingResponseEns {
        // Delivery calls go through executionWithShippingRestResponse against shippingEndpoint
        // instead of the common wrapper, and the reservation payload is forced with !!.
        return executionWithShippingRestResponse {
            shippingEndpoint.getReserveShipping(shipmentOrderId)
        }.data!!
            .let {
                // Fields are copied in the order ReserveShippingResponseEns declares them. This
                // list matches the response mapping in initialShipping except for accessoryTitle,
                // which appears only here.
                ReserveShippingResponseEns(
                    it.accessoryPrice,
                    it.accessoryTitle,
                    it.accessoryTypeId,
                    it.address?.let {
                        // A null address stays null. Otherwise all 14 address fields, lat and lng
                        // included, go into AddressEns.
                        AddressEns(
                            it.address,
                            it.city,
                            it.cityID,
                            it.customerID,
                            it.customerName,
                            it.district,
                            it.id,
                            it.lat,
                            it.lng,
                            it.mobilePhoneNumber,
                            it.phoneNumber,
                            it.province,
                            it.provinceID,
                            it.zipCode
                        )
                    },
                    it.bimitoPackage,
                    it.changeReserve,
                    it.chargeWallet,
                    it.cityId,
                    it.createdAt,
                    it.customerId,
                    it.date,
                    it.day,
                    it.departmentId,
                    it.departmentName,
                    it.description,
                    it.documentReturnedAt,
                    it.email,
                    it.emailStatus,
                    it.end,
                    it.enteredAt,
                    it.exitedAt,
                    it.hasShipping,
                    it.id,
                    it.insuranceType,
                    it.nikan,
                    it.nikanAmount,
                    it.orderId,
                    it.persianDate,
                    it.persianDay,
                    it.requestTime,
                    it.reservePeriodId,
                    it.reservedAt,
                    it.senderDescription,
                    it.senderId,
                    it.senderName,
                    it.shippingPrice,
                    it.start,
                    it.status,
                    it.updatedAt,
                    it.year
                )
            }
    }


    override suspend fun initialShipping(initialShipping: InitialShippingRequestEns): InitialShippingResponseEns {
        return executionWithShippingRestResponse {
            // The InitialShippingRequestDto is built inline, with the remaining request fields
            // following the DTO's positional order after the optional address.
            shippingEndpoint.initialShipping(
                InitialShippingRequestDto(
                    initialShipping.address?.let {
                        // Copied only when the request has an address, in which case all 14 fields
                        // go across, including lat and lng. A missing address is sent as null.
                        AddressRequestDto(
                            it.address,
                            it.city,
                            it.cityID,
                            it.customerID,
                            it.customerName,
                            it.district,
                            it.id,
                            it.lat,
                            it.lng,
                            it.mobilePhoneNumber,
                            it.phoneNumber,
                            it.province,
                            it.provinceID,
                            it.zipCode
                        )
                    },
                    initialShipping.date,
                    initialShipping.departmentId,
                    initialShipping.hasShipping,
                    initialShipping.installment,
                    initialShipping.insuranceType,
                    initialShipping.purchaseType,
                    initialShipping.nikan,
                    initialShipping.chargeWallet,
                    // The request takes the order id as text
                    initialShipping.orderId.toString(),
                    initialShipping.reservePeriodId
                )
            )
        }.data!!
            .let {
                // Fields after address are passed positionally in InitialShippingResponseEns
                // order, so keep them aligned with that constructor when either side changes.
                InitialShippingResponseEns(
                    it.accessoryPrice,
                    it.accessoryTypeId,
                    it.address?.let {
                        // Unlike in getReserveShipping, the response address becomes a 12-field
                        // AddressResponseEns with id placed first, so the lat and lng of the
                        // returned address are not carried over.
                        AddressResponseEns(
                            it.id,
                            it.customerName,
                            it.mobilePhoneNumber,
                            it.phoneNumber,
                            it.provinceID,
                            it.customerID,
                            it.province,
                            it.cityID,
                            it.city,
                            it.district,
                            it.address,
                            it.zipCode
                        )
                    },
                    it.bimitoPackage,
                    it.changeReserve,
                    it.chargeWallet,
                    it.cityId,
                    it.createdAt,
                    it.customerId,
                    it.date,
                    it.day,
                    it.departmentId,
                    it.departmentName,
                    it.description,
                    it.documentReturnedAt,
                    it.email,
                    it.emailStatus,
                    it.end,
                    it.enteredAt,
                    it.exitedAt,
                    it.hasShipping,
                    it.id,
                    it.insuranceType,
                    it.nikan,
                    it.nikanAmount,
                    it.orderId,
                    it.persianDate,
                    it.persianDay,
                    it.requestTime,
                    it.reservePeriodId,
                    it.reservedAt,
                    it.senderDescription,
                    it.senderId,
                    it.senderName,
                    it.shippingPrice,
                    it.start,
                    it.status,
                    it.updatedAt,
                    it.year
                )
            }
    }

    override suspend fun getDeliveryTimes(getDelivery: GetDeliveryTimesRequestEns): List<DeliveryDayEns> {
        return executionWithShippingRestResponse {
            // getDeliveryTimesRequest turns the domain request into the body sent to the shipping
            // endpoint.
            shippingEndpoint.getDeliveryTimes(getDeliveryTimesRequest(getDelivery))
        }.data!!.map {
            // Every nullable field gets a default, strings become "" and numbers become 0, and
            // null lists become empty lists, so callers receive fully populated days. For example,
            // a day whose departments is null comes back with an empty department list.
            DeliveryDayEns(
                it.date ?: "",
                it.persianDate ?: "",
                it.dayOfWeek ?: 0,
                it.day ?: "",
                it.persianDay ?: "",
                it.departments?.map {
                    // Departments get defaults the same way: a missing name becomes "", a missing
                    // id becomes 0, and a null reservablePeriods becomes an empty list.
                    DepartmentResponseEns(
                        it.id ?: 0,
                        it.name ?: "",
                        it.logoAddress ?: "",
                        it.reservablePeriods?.map {
                            // Each reservable period keeps its start, end, price and capacity,
                            // with "" or 0 substituted when the server omits them.
                            ReservablePeriodResponseEns(
                                it.id ?: 0,
                                it.start ?: "",
                                it.end ?: "",
                                it.price ?: 0,
                                it.capacity ?: 0
                            )
                        } ?: emptyList()
                    )
                }?: emptyList()
            )
        }
    }

    override suspend fun getDeliveryZones(orderId: Long): List<DeliveryProvinceResponseEns> {
        // Works like getZones, but the zones are requested per order and each city carries
        // delivery-time details. The outer list is forced with !!, and a null cities list becomes
        // empty.
        return executionWithRestResponse { bimitoCommonEndpoint.getDeliveryZones(orderId) }.data!!.map {
            DeliveryProvinceResponseEns(
                it.id,
                it.code,
                it.name,
                it.capital,
                it.cities?.map {
                    DeliveryCityResponseEns(
                        it.id,
                        it.name,
                        it.provinceID,
                        it.deliveryTimeResponse?.let {
                            // A null deliveryTimeResponse stays null and gets no default, so a
                            // DeliveryCityResponseEns may lack delivery-time information.
                            DeliveryTimeResponseEns(
                                it.issue,
                                it.expressAmount,
                                it.expressAvailable
                            )
                        }
                    )
                } ?: emptyList())
        }
    }

    override suspend fun balance(): BalanceResponseEns {
        // The wallet call uses executionWithResponse and does not force data. A null payload or a
        // null totalBalance falls to 0L in the check, fails it, and yields
        // BalanceResponseEns(null) from the else branch.
        return executionWithResponse { walletEndpoint.balance() }.data.let {
            // Positive balances are divided by 10
            if ((it?.totalBalance ?: 0L) > 0) {
                // The balance is compared against a Long default, so the division is whole-number:
                // 125 becomes 12 and 9 becomes 0, with the remainder dropped.
                BalanceResponseEns(
                    it?.totalBalance?.div(10)
                )
            } else {
                // Zero, negative and null balances pass through undivided; for example, -50 stays
                // -50.
                BalanceResponseEns(it?.totalBalance)
            }
        }
    }

    override suspend fun getOrgInsuranceList(): List<InsuranceListResponseEns> {

        // The list is forced with !!, but each element is read with ?., so a null entry inside the
        // list becomes an InsuranceListResponseEns whose six fields are all null.
        return executionWithRestResponse { bimitoCommonEndpoint.getOrgInsuranceList() }.data!!.map {
            InsuranceListResponseEns(
                it?.active,
                it?.bazaryabWage,
                it?.icon,
                it?.id,
                it?.insureOrder,
                it?.name,
            )
        }
    }
}
