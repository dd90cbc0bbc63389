package com.obbelix.bimito.remote.coreService.bimitoCommonApis

import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.SetReceiverInfoRequestEns

fun setReceiverInfoRequest(
    ens: SetReceiverInfoRequestEns,
): HashMap<String, String> {
    val params = HashMap<String, String>()
    ens.address?.let { params.put("address", it) }
    ens.bimehGozarPhoneNumber?.let { params.put("bimehGozarPhoneNumber", it) }
    ens.bimenameAddress?.let { params.put("bimenameAddress", it) }
    ens.bimenameMobilePhone?.let { params.put("bimenameMobilePhone", it) }
    ens.bimenameName?.let {params.put("bimenameName", it)}
    ens.bimitoExtend?.let { params.put("bimitoExtend", it.toString()) }
    ens.bimitoPackage?.let { params.put("bimitoPackage", it.toString()) }
    ens.birthDay?.let { params.put("birthDay", it) }
    ens.changeReceiver?.let { params.put("changeReceiver", it.toString()) }
    ens.city?.let { params.put("city", it) }
    // toLong().toString() sends ids as whole-number text; if the value has a fraction, it is
    // truncated toward zero rather than rounded.
    ens.cityID?.let { params.put("cityID", it.toLong().toString()) }
    ens.customerID?.let { params.put("customerID", it.toLong().toString()) }
    ens.deliveryTime?.let { params.put("deliveryTime", it) }
    ens.deliveryTimeID?.let { params.put("deliveryTimeID", it) }
    ens.description?.let { params.put("description", it) }
    ens.district?.let { params.put("district", it) }
    ens.email?.let { params.put("email", it) }
    ens.emailStatus?.let { params.put("emailStatus", it.toString()) }
    ens.expressAmount?.let { params.put("expressAmount", it.toLong().toString()) }
    ens.gender?.let { params.put("gender", it.toString()) }
    // hasDelivery is always sent, defaulting to "false"
    if (ens.hasDelivery != null) {
        params.put("hasDelivery", ens.hasDelivery.toString())
    } else {
        params.put("hasDelivery", "false")
    }
    ens.homePhone?.let { params.put("homePhone", it) }
    // These two flags are sent as integer text through toInt, not as words.
    ens.isExpress?.let { params.put("isExpress", it.toInt().toString()) }
    ens.isShippingCost?.let { params.put("isShippingCost", it.toInt().toString())}
    ens.lat?.let { params.put("lat", it.toDouble().toString()) }
    ens.lng?.let { params.put("lng", it.toDouble().toString()) }
    ens.mobilePhone?.let { params.put("mobilePhone", it) }
    ens.name?.let { params.put("name", it) }
    ens.nationalID?.let { params.put("nationalID", it) }
    ens.province?.let { params.put("province", it) }
    ens.provinceID?.let { params.put("provinceID", it.toLong().toString()) }
    ens.receiptID?.let { params.put("receiptID", it.toLong().toString()) }
    ens.shippingCost?.let { params.put("shippingCost", it.toLong().toString()) }
    ens.visitTime?.let { params.put("visitTime", it) }
    ens.visitTimeID?.let { params.put("visitTimeID", it.toLong().toString()) }
    ens.visitorAddress?.let { params.put("visitorAddress", it) }
    ens.nikan?.let { params.put("nikan", it.toString()) }
    ens.extendPhoneNumber?.let { params.put("extendPhoneNumber", it) }
    // The set of keys differs from one call to the next: callers get only the fields that were
    // set, plus hasDelivery.
    return params
}
