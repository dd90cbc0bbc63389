/*
 * Enumerates the building-information entries, each pairing a string resource for its label with a
 * drawable resource for its icon.
 */
package com.obbelix.bimito.presentation.insurances.fire.orderinformation.buildinginformation.model

import com.obbelix.bimito.R

enum class BuildingInformationType(
    val labelRes: Int,
    val iconRes: Int
) {
    NUMBER_BUILDING_FLOOR(R.string.number_of_building_floor, R.drawable.ic_office_building_outline),
    PLAQUE(R.string.plaque, R.drawable.ic_plaque),
    PHONE(R.string.home_phone, R.drawable.ic_phone_classic),
    /**
     * A single entry stands for the floor and postal-code item together.
     */
    FLOOR_POSTAL_CODE(R.string.floor_postal_code, R.drawable.ic_counter),
    ADDRESS(R.string.accurate_address, R.drawable.ic_map_marker_radius_outline),
}
