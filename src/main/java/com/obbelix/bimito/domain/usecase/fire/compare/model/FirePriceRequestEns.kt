/*
 * Holds the inputs of a fire price request in mutable fields, so a caller can fill them step by
 * step.
 */
package com.obbelix.bimito.domain.usecase.fire.compare.model

/**
 * Cover fields are Int flags starting at 0; buildPrice and unit start at 1.
 */
data class FirePriceRequestEns(
    var area: Long = 0,
    var buildPrice: Long = 1,
    var thingPrice: Long = 0,
    var estate: Int? = null,
    var buildType: Int? = null,
    var buildAge: Int? = null,
    var earthquake: Int = 0,
    var pipeExplotion: Int = 0,
    var earthSummit: Int = 0,
    var airplanFall: Int = 0,
    var storm: Int = 0,
    var flood: Int = 0,
    var harz: Int = 0,
    var snowRain: Int = 0,
    var unit: Int = 1,
    var provinceID: Int? = null,
    var cityID: Int? = null
)
