/*
 * Implements the common API by wrapping each endpoint call in apiCall or basicApiCall from
 * AbstractApiService and converting the response data into domain models. Read methods copy DTO
 * fields into domain objects: provinces with their cities, insurance items, app version and
 * addresses. Write methods serialize a JsonObject to a string body and turn the reply into a
 * BasicResult through CoroutineUtils. Banner fetching sends an HTTP Basic authorization value and
 * hands conversion to the injected BannerMapper.
 */
package com.obbelix.bimito.remote.bimitoCommonApis

import com.google.gson.JsonObject
import com.obbelix.bimito.remote.AbstractApiService
import com.obbelix.bimito.remote.dto.BannerResponseDto
import com.obbelix.bimito.remote.dto.CityResponseDto
import com.obbelix.bimito.remote.dto.ProvinceResponseDto
import com.obbelix.bimito.remote.coreService.bimitoCommonApis.BimitoCommonApi
import com.obbelix.bimito.remote.bimitoCommonApis.BasicResult
import com.obbelix.bimito.remote.bimitoCommonApis.Address
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.AppVersionResponseEns as AppVersion
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.BalanceResponseEns as Balance
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.BannerEns as Banner
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.CityResponseEns as City
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.InsuranceListResponseEns as InsuranceItem
import com.obbelix.bimito.remote.bimitoCommonApis.NewAddress
import com.obbelix.bimito.domain.home.model.entity.Province
import com.obbelix.bimito.common.util.CoroutineUtils
import com.obbelix.bimito.remote.bimitoCommonApis.BimitoCommonEndpoint
import com.obbelix.bimito.remote.bimitoCommonApis.BannerMapper
import com.obbelix.bimito.remote.bimitoCommonApis.BimitoMarketerCommonEndpoint
import okhttp3.Credentials
import java.nio.charset.StandardCharsets

class BimitoCommonApiService(
    private val bannerResponseDtoMapperImp: BannerMapper,
    private val bimitoCommonEndpoint: BimitoCommonEndpoint,
    // accepted but not used by this service
    bimitoMarketerCommonEndPoint: BimitoMarketerCommonEndpoint,
) : AbstractApiService(), BimitoCommonApi {
    /**
     * The safe call yields a Balance holding null when the response has no data, instead of
     * throwing.
     */
    override suspend fun balance(): Balance {
        val response = apiCall { bimitoCommonEndpoint.balance() }
        return Balance(response.data?.balance)
    }

    /**
     * The !! throws a NullPointerException when the response carries no data. A province whose
     * cities field is null gets an empty list, so with two provinces where the second has null
     * cities, the second maps to cities = [].
     */
    override suspend fun getZones(): List<Province> {
        val response = apiCall { bimitoCommonEndpoint.getZones() }
        return response.data!!.map { pr: ProvinceResponseDto
            ->
            Province(
                id = pr.id,
                code = pr.code,
                name = pr.name,
                capital = pr.capital,
                cities = pr.cities?.map { ct: CityResponseDto
                    ->
                    City(
                        id = ct.id,
                        name = ct.name,
                        provinceID = ct.provinceID
                    )
                } ?: emptyList()
            )
        }
    }

    /**
     * A null list throws on !!, but a null item inside it is kept: it becomes an InsuranceItem
     * with every field null rather than being dropped.
     */
    override suspend fun getOrgInsuranceList(): List<InsuranceItem> {
        val response = apiCall {
            bimitoCommonEndpoint.getOrgInsuranceList()
        }
       return response.data!!.map {
            InsuranceItem(it?.active, it?.bazaryabWage, it?.icon, it?.id, it?.insureOrder, it?.name)
        }
    }

    /**
     * The three values are sent as one JSON string under the keys written below, for example
     * {"appVersian":12,"deviceType":"android","gcm":"abc"}. CoroutineUtils then converts the
     * returned data into a BasicResult.
     */
    override suspend fun device(gcm: String, deviceType: String, appVersion: Int): BasicResult {
        val response = basicApiCall {
            val params = JsonObject().apply {
                addProperty("appVersian", appVersion)
                addProperty("deviceType", deviceType)
                addProperty("gcm", gcm)
            }
            bimitoCommonEndpoint.device(params.toString())
        }
        return CoroutineUtils.toBasicResult(response.data)
    }

    /**
     * Each field is read through a safe call, so missing data yields an AppVersion whose fields
     * are all null.
     */
    override suspend fun appVersion(): AppVersion {
        val response = apiCall {
            bimitoCommonEndpoint.appVersion()
        }
        val appVersionResponseDto = response.data
        return AppVersion(
            id = appVersionResponseDto?.id,
            androidAppVersion = appVersionResponseDto?.androidAppVersion,
            iOSAppVersion = appVersionResponseDto?.iOSAppVersion,
            description = appVersionResponseDto?.description,
            androidAppVersionMarketing = appVersionResponseDto?.androidAppVersionMarketing,
            iOSAppVersionMarketing = appVersionResponseDto?.iOSAppVersionMarketing,
            launchDate = appVersionResponseDto?.launchDate
        )
    }

    /**
     * The id is sent as a one-property JSON string, for example {"id":42}.
     */
    override suspend fun removeAddress(id: Long): BasicResult {
        val response = basicApiCall {
            val params = JsonObject().apply {
                addProperty("id", id)
            }
            bimitoCommonEndpoint.removeAddress(params.toString())
        }
        return CoroutineUtils.toBasicResult(response.data)
    }

    /**
     * A null list throws on !!. Each entry is converted by the same CoroutineUtils.toAddress that
     * addNewAddress uses.
     */
    override suspend fun getMyAddresses(): List<Address> {
        val myAddressApi = apiCall {
            bimitoCommonEndpoint.getMyAddresses()
        }
        return myAddressApi.data!!.map {
            CoroutineUtils.toAddress(it)
        }
    }

    /**
     * The ten fields are passed by position, so their order must match the parameter order of the
     * endpoint's addNewAddress.
     */
    override suspend fun addNewAddress(t: NewAddress): Address {
        val response = apiCall {
            bimitoCommonEndpoint.addNewAddress(
                t.cityId,t.title,t.address,t.postalCode,t.provinceId,t.phone,t.mobile,t.street,t.latitude,t.longitude
            )
        }
        return CoroutineUtils.toAddress(response.data)
    }
    /**
     * Credentials.basic encodes "id:secret" in ISO-8859-1 and returns "Basic " followed by its
     * Base64 form. The safe cast hands the mapper null when data is not an ArrayList. The element
     * type is not checked at runtime.
     */
    override suspend fun getBanners(): ArrayList<Banner> {
        val response = apiCall {
            bimitoCommonEndpoint.getBanners(
                Credentials.basic("CLIENT_ID_PLACEHOLDER","CLIENT_SECRET_PLACEHOLDER",
                    StandardCharsets.ISO_8859_1)
            )
        }
        return bannerResponseDtoMapperImp.map(response.data as? ArrayList<BannerResponseDto?>)
    }
}
