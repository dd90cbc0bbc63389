package com.obbelix.bimito.remote.fire

import com.obbelix.bimito.remote.dto.fire.compare.model.FirePriceResponseDto
import com.obbelix.bimito.remote.response.RestResponse
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** Retrofit endpoints of fire insurance; the order calls come in with the order steps (J49-J51). */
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
}
