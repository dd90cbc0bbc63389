/*
 * Holds the answers for the building-information steps, one pair per answer: a public
 * MutableStateFlow that anyone holding this view model can write, and a read-only StateFlow view
 * of it for collectors. There is no @HiltViewModel or @Inject, so the plain no-argument
 * constructor is what the default factory uses. A StateFlow keeps only its latest value and skips
 * values equal to the current one, so assigning an equal model emits nothing. New collectors get
 * the current value at once, which lets a later step read an earlier answer.
 */
package com.obbelix.bimito.presentation.insurances.fire.inquiry

import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.buildingarea.model.BuildingAreaModel
import com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.buildingstructuretype.model.BuildingStructureTypeModel
import com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.buildingtype.model.BuildingTypeModel
import com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.buildingzone.model.BuildingZoneModel
import com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.homecontent.model.HomeContentValueModel
import com.obbelix.bimito.presentation.insurances.fire.inquiry.common.model.BuildingAgeModel
import com.obbelix.bimito.presentation.insurances.fire.inquiry.FireInsuranceState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class InquirySharedViewModel() :
    BaseViewModel<FireInsuranceState>(FireInsuranceState()) {

    /**
     * Starts as null until a zone is chosen, so collectors of buildingZone must handle null.
     */
    val buildingZoneState = MutableStateFlow<BuildingZoneModel?>(null)
    val buildingZone = buildingZoneState.asStateFlow()

    /**
     * This flow and the ones below start with a default model instead of null, so a collector
     * cannot tell "not chosen yet" from the default by checking for null.
     */
    val buildingTypeState = MutableStateFlow(BuildingTypeModel())
    val buildingType = buildingTypeState.asStateFlow()

    val structureTypeState = MutableStateFlow(BuildingStructureTypeModel())
    val structureType = structureTypeState.asStateFlow()

    val buildingAgeState = MutableStateFlow(BuildingAgeModel())
    val buildingAge = buildingAgeState.asStateFlow()

    val buildingAreaState = MutableStateFlow(BuildingAreaModel())
    val buildingArea = buildingAreaState.asStateFlow()

    val homeContentState = MutableStateFlow(HomeContentValueModel())
    val homeContent = homeContentState.asStateFlow()

}
