/*
 * Builds the JSON body for device registration as a Gson object with three properties, then
 * serialises it and wraps it in an OkHttp body with a JSON media type.
 */
package com.obbelix.bimito.remote.coreService.bimitoCommonApis

import com.google.gson.JsonPrimitive as ParamValue
import com.google.gson.JsonObject as ParamsBuilder
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

fun addDeviceRequest(
    gcm: String,
    deviceType: String,
    appVersian: Int,
): RequestBody {
    val params = ParamsBuilder()
    // appVersian is added as a numeric JSON primitive, so it is written unquoted, e.g. 12, not
    // "12".
    params.add("appVersian", ParamValue(appVersian))
    params.addProperty("deviceType", deviceType)
    params.addProperty("gcm", gcm)
    return params.toString().toRequestBody("application/json".toMediaType())
}
