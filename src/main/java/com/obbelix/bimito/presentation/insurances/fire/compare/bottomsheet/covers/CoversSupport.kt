/*
 * Adapts the covers sheet to the names it uses: a spacing decoration that takes start, top, end
 * and bottom, and capitalised aliases for the price request's cover flags.
 */
package com.obbelix.bimito.presentation.insurances.fire.compare.bottomsheet.covers

import com.obbelix.bimito.domain.usecase.fire.compare.model.FirePriceRequestEns
import com.obbelix.bimito.presentation.insurances.common.bottomsheet.companiespicker.SpacingItemDecoration as ListSpacing

// Names the covers sheet uses for the price request's cover flags and for its list spacing.

/** Spacing around the cover rows. */
class SpacingItemDecoration : ListSpacing() {
    /**
     * setSpacing receives the values in the order top, end, start, bottom.
     */
    fun setInsets(start: Int, top: Int, end: Int, bottom: Int) = setSpacing(top, end, start, bottom)
}

/**
 * Each alias reads and writes the request's own field, so setting one changes the same
 * FirePriceRequestEns object.
 */
internal var FirePriceRequestEns.Earthquake: Int get() = earthquake; set(value) { earthquake = value }
internal var FirePriceRequestEns.PipeExplotion: Int get() = pipeExplotion; set(value) { pipeExplotion = value }
internal var FirePriceRequestEns.EarthSummit: Int get() = earthSummit; set(value) { earthSummit = value }
internal var FirePriceRequestEns.AirplanFall: Int get() = airplanFall; set(value) { airplanFall = value }
internal var FirePriceRequestEns.Flood: Int get() = flood; set(value) { flood = value }
internal var FirePriceRequestEns.Storm: Int get() = storm; set(value) { storm = value }
internal var FirePriceRequestEns.Harz: Int get() = harz; set(value) { harz = value }
internal var FirePriceRequestEns.SnowRain: Int get() = snowRain; set(value) { snowRain = value }
