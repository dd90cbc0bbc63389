package com.obbelix.bimito.remote.coreService.bimitoCommonApis

import h8.ParamValue
import h8.ParamsBuilder
import pg.BimitoCommonApi

/**
 * The key "appVersian" is sent with that spelling, so the receiving side must expect it.
 */
suspend fun device(
    appVersian: Int,
    deviceType: String,
    gcm: String,
    bimitoCommonEndpoint: BimitoCommonApi
): Any? {
    val params = ParamsBuilder()
    // The version goes through ParamValue rather than addProperty, unlike the two string fields.
    params.members.put("appVersian", ParamValue(appVersian))
    params.addProperty("deviceType", deviceType)
    params.addProperty("gcm", gcm)
    return bimitoCommonEndpoint.device(params.toString())
}
