/*
 * Holds the mutable input for FireRepository.setOrderInformation.
 */
package com.obbelix.bimito.domain.usecase.fire.setorderinformation.model

/**
 * cityID, provinceID and companyID default to null, and the other nullable numbers default to 0.
 * The eight non-null Int fields default to 0. Every property is a var, so callers can fill the
 * request in step by step.
 */
data class SetOrderInformationRequestEns(
    var marketer: Boolean = false,
    var cityID: Int? = null,
    var provinceID: Int? = null,
    var area: Long? = 0,
    var buildAge: Int? = 0,
    var buildType: Int? = 0,
    var buildPrice: Long? = 0,
    var companyID: Int? = null,
    var estate: Int? = 0,
    var airplanFall: Int = 0,
    var earthSummit: Int = 0,
    var earthquake: Int = 0,
    var flood: Int = 0,
    var harz: Int = 0,
    var pipeExplotion: Int = 0,
    var snowRain: Int = 0,
    var storm: Int = 0,
    var thingPrice: Long? = 0,
    var unit: Int? = 0,
)
