/*
 * Shows a read-only summary of a building's details in a bottom sheet. When its views are
 * initialized, it reads the building information passed through navigation arguments and writes
 * one value into each entry of the view model's buildingDetailTypes. It then wraps those entries
 * in a BuildingDetailAdapter shown by a vertical RecyclerView. The values must be written before
 * the adapter is created, since the adapter is given that same list.
 */
package com.obbelix.bimito.presentation.insurances.fire.orderinformation.bottomsheet.buildingdetail

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.obbelix.bimito.presentation.base.BaseBottomSheet
import com.obbelix.bimito.presentation.insurances.fire.orderinformation.bottomsheet.buildingdetail.BuildingDetailAdapter
import com.obbelix.bimito.presentation.insurances.fire.orderinformation.bottomsheet.buildingdetail.BuildingDetailBottomSheetArgs as BuildingDetailArgs
import com.obbelix.bimito.presentation.insurances.fire.orderinformation.bottomsheet.buildingdetail.BuildingDetailState
import com.obbelix.bimito.presentation.insurances.fire.orderinformation.bottomsheet.buildingdetail.model.BuildingDetailType
import com.obbelix.bimito.databinding.BottomSheetOrderBuildingDetailBinding
import com.obbelix.bimito.common.util.StringUtils

class BuildingDetailBottomSheet :
    BaseBottomSheet() {

    /**
     * Assigned in initViews before the RecyclerView uses it; because it is lateinit, reading it
     * earlier throws.
     */
    private lateinit var adapter: BuildingDetailAdapter

    /**
     * Read lazily from the fragment's arguments the first time initViews touches
     * buildingInformation.
     */
    private val navArgs by navArgs<BuildingDetailArgs>()

    override val viewModel: BuildingDetailViewModel by viewModels()

    override fun createBinding(): ViewBinding =
        BottomSheetOrderBuildingDetailBinding.inflate(layoutInflater)

    fun render(state: BuildingDetailState) {
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {

        viewModel.apply {
            //initial data
            val floors = navArgs.buildingInformation.floors
            val buildingPlaqueNumber = navArgs.buildingInformation.buildingPlaqueNumber
            val buildingPhoneNumber = navArgs.buildingInformation.buildingPhoneNumber
            val listPostalCode = navArgs.buildingInformation.listPostalCode
            val flatNumber = navArgs.buildingInformation.flatNumber
            val floorNumber = navArgs.buildingInformation.floorNumber
            val buildingAddress = navArgs.buildingInformation.buildingAddress
            val homeContentValue = navArgs.buildingInformation.homeContentValue
            val constructionCost = navArgs.buildingInformation.constructionCost

            // Each entry receives one field of the arguments as set in the branches below, so
            // which field appears under which row is fixed here; entries with no branch keep
            // whatever value they already have.
            buildingDetailTypes.forEach { type ->
                when (type) {
                    BuildingDetailType.PROVINCE -> {
                        type.value = floors
                    }

                    BuildingDetailType.CITY -> {
                        type.value = buildingPlaqueNumber
                    }

                    BuildingDetailType.BUILDING_TYPE -> {
                        type.value = buildingPhoneNumber
                    }

                    BuildingDetailType.BUILDING_UNIT_COUNT -> {
                        type.value = listPostalCode
                    }

                    BuildingDetailType.BUILDING_STRUCTURE_TYPE -> {
                        type.value = buildingAddress
                    }

                    BuildingDetailType.BUILDING_LIFESPAN -> {
                        type.value = floorNumber
                    }

                    // A null flatNumber leaves the row value null; otherwise the value is passed
                    // through StringUtils.formatNumber.
                    BuildingDetailType.BUILDING_AREA -> {
                        type.value =
                            flatNumber?.let { StringUtils.formatNumber(it) }
                    }

                    // The formatted amount is followed by the Persian word for toman as its
                    // currency label.
                    BuildingDetailType.HOME_CONTENT_VALUE -> {
                        type.value =
                            homeContentValue?.let {
                                StringUtils.formatNumber(
                                    it
                                )
                            } + " تومان"
                    }

                    BuildingDetailType.CONSTRUCTION_COST -> {
                        type.value = constructionCost
                    }

                    else -> {}
                }
            }

            //adapter
            adapter = BuildingDetailAdapter(buildingDetailTypes)

            //home detail recyclerView
            (binding as BottomSheetOrderBuildingDetailBinding).recyclerViewOrderHomeDetail.apply {
                layoutManager =
                    LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
                // Tells the RecyclerView that item changes will not alter its own size, letting it
                // skip remeasuring on adapter updates.
                setHasFixedSize(true)
                // Inside apply, a bare adapter would mean the RecyclerView's own property, so the
                // qualified name is needed to reach the fragment's field built just above.
                adapter = this@BuildingDetailBottomSheet.adapter
            }
        }

    }


}
