/*
 * Lets the building details sheet read BuildingDetailModel fields under its row names, and binds
 * each detail row's label and value. Its state type has no fields because nothing is loaded.
 */
package com.obbelix.bimito.presentation.insurances.fire.orderinformation.bottomsheet.buildingdetail

import com.obbelix.bimito.common.util.ClickableListAdapter
import com.obbelix.bimito.databinding.ItemOrderBuildingDetailBinding
import com.obbelix.bimito.presentation.base.UiState
import com.obbelix.bimito.presentation.insurances.fire.orderinformation.bottomsheet.buildingdetail.model.BuildingDetailType
import com.obbelix.bimito.presentation.insurances.fire.orderinformation.model.BuildingDetailModel

// The building details sheet of the fire order reads the model under these names, row by row
// (PROVINCE <- floors, CITY <- buildingPlaqueNumber, ...).

internal val BuildingDetailModel.floors get() = province
/**
 * Like floors, each of these read-only getters returns one model field under another name, with
 * that field's type and nullness. Nothing is stored or converted.
 */
internal val BuildingDetailModel.buildingPlaqueNumber get() = city
internal val BuildingDetailModel.buildingPhoneNumber get() = buildingType
internal val BuildingDetailModel.listPostalCode get() = buildingUnitCount
internal val BuildingDetailModel.buildingAddress get() = buildingStructureType
internal val BuildingDetailModel.floorNumber get() = buildingLifespan
internal val BuildingDetailModel.flatNumber get() = buildingArea

/** The building details sheet has nothing to load: one state. */
class BuildingDetailState : UiState()

/** The building's detail rows: label and value. */
class BuildingDetailAdapter(items: List<BuildingDetailType>) :
    ClickableListAdapter<BuildingDetailType, ItemOrderBuildingDetailBinding>(items, ItemOrderBuildingDetailBinding::inflate) {

    /**
     * Called for each detail row, filling the item layout's label and value views.
     */
    override fun bind(binding: ItemOrderBuildingDetailBinding, item: BuildingDetailType) {
        binding.textViewLabel.text = item.label
        // A missing value becomes an empty string.
        binding.textViewValue.text = item.value.orEmpty()
    }
}
