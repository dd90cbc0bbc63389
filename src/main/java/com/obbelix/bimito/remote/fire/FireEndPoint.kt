package com.obbelix.bimito.remote.fire

import com.obbelix.bimito.domain.usecase.fire.buildinginfo.model.BuildingInformationRequestEns
import com.obbelix.bimito.domain.usecase.fire.setorderinformation.model.SetOrderInformationRequestEns
import com.obbelix.bimito.remote.dto.BasicResponseDto
import com.obbelix.bimito.remote.dto.fire.compare.model.FirePriceResponseDto
import com.obbelix.bimito.remote.dto.fire.getorderinformation.model.GetOrderInformationResponseDto
import com.obbelix.bimito.remote.dto.fire.setorderinformation.model.SetOrderInformationResponseDto
import com.obbelix.bimito.remote.response.RestResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** Retrofit endpoints of fire insurance: the comparison and the order. */
interface FireEndPoint {

    /** Offers of every company for a building (null fields are left out of the form). */
    @FormUrlEncoded
    @POST("api/fire-insurance/prices")
    suspend fun getFirePrice(
        @Field("earthSummit") earthSummit: Int,
        @Field("buildAge") buildAge: Int?,
        @Field("buildPrice") buildPrice: Long,
        @Field("harz") harz: Int,
        @Field("estate") estate: Int?,
        @Field("airplanFall") airplanFall: Int,
        @Field("unit") unit: Int,
        @Field("earthquake") earthquake: Int,
        @Field("buildType") buildType: Int?,
        @Field("flood") flood: Int,
        @Field("pipeExplotion") pipeExplotion: Int,
        @Field("provinceID") provinceID: Int?,
        @Field("cityID") cityID: Int?,
        @Field("snowRain") snowRain: Int,
        @Field("thingPrice") thingPrice: Long,
        @Field("area") area: Long,
        @Field("storm") storm: Int,
    ): Response<RestResponse<List<FirePriceResponseDto>>>

    /** Saves the chosen offer as an order; the answer carries the new receipt id. */
    @POST("api/fire-insurance/orders")
    suspend fun setOrderInformation(@Body request: SetOrderInformationRequestEns): Response<RestResponse<SetOrderInformationResponseDto>>

    /** The saved order of a receipt: building, insurer and previous-insurance details. */
    @GET("api/fire-insurance/orders")
    suspend fun getOrderInformation(@Query("receiptID") receiptID: Long?): Response<RestResponse<GetOrderInformationResponseDto>>

    /** Saves the building's and the insurer's details of a receipt. */
    @POST("api/fire-insurance/orders/building")
    suspend fun setBuildingInformation(@Body structure: BuildingInformationRequestEns): Response<BasicResponseDto>
}
