/*
 * Holds the building detail entries in the order the bottom sheet fills them with values and
 * passes them to its adapter.
 */
package com.obbelix.bimito.presentation.insurances.fire.orderinformation.bottomsheet.buildingdetail

import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.presentation.insurances.fire.orderinformation.bottomsheet.buildingdetail.BuildingDetailState
import com.obbelix.bimito.presentation.insurances.fire.orderinformation.bottomsheet.buildingdetail.model.BuildingDetailType

class BuildingDetailViewModel : BaseViewModel<BuildingDetailState>(initialState = BuildingDetailState()) {

    /**
     * Declared var, so it can be replaced; the bottom sheet reads it only once in initViews, so a
     * list swapped in afterwards does not reach the adapter already built.
     */
    var buildingDetailTypes: List<BuildingDetailType> = listOf(
        BuildingDetailType.PROVINCE,
        BuildingDetailType.CITY,
        BuildingDetailType.BUILDING_TYPE,
        BuildingDetailType.BUILDING_UNIT_COUNT,
        BuildingDetailType.BUILDING_STRUCTURE_TYPE,
        BuildingDetailType.BUILDING_LIFESPAN,
        BuildingDetailType.BUILDING_AREA,
        BuildingDetailType.HOME_CONTENT_VALUE,
        BuildingDetailType.CONSTRUCTION_COST,
    )
}
