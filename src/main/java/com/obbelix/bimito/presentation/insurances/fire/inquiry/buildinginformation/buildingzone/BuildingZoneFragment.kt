/*
 * Shows one zone row and drives the province-then-city choice for the fire inquiry. Tapping the
 * row makes the view model clear its text and emit ZoneReset, which opens the zone picker for a
 * province. The province result goes to addZone, whose CitySelected event reopens the picker for a
 * city. The city result goes to addCity, whose ZoneChanged event is saved in the nav-graph-scoped
 * InquirySharedViewModel before the screen moves on to the building type step. If the shared view
 * model already holds a zone, it is shown again when the screen is recreated.
 */
package com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.buildingzone

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.obbelix.bimito.R
import com.obbelix.bimito.presentation.bottomSheets.zonePickerBottomSheet.ZoneModel
import com.obbelix.bimito.presentation.insurances.fire.inquiry.InquirySharedViewModel
import com.obbelix.bimito.presentation.insurances.fire.inquiry.FireInsuranceFragmentDirections
import com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.buildingzone.model.BuildingZoneModel
import dagger.hilt.android.AndroidEntryPoint
import com.obbelix.bimito.databinding.FragmentBuildingZoneBinding
import com.obbelix.bimito.common.extensions.observeResult
import com.obbelix.bimito.common.extensions.navigateSafe
import com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.buildingzone.ZoneItem
import com.obbelix.bimito.presentation.base.BaseFragment as BaseListFragment
import com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.buildingzone.ListState
import com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.buildingzone.ZoneAdapter

/**
 * Hilt generates Hilt_BuildingZoneFragment as a subclass of BaseFragment, so this class keeps
 * BaseFragment's behaviour and also gets injection.
 */
@AndroidEntryPoint(BaseListFragment::class)
class BuildingZoneFragment : Hilt_BuildingZoneFragment() {
    override val viewModel: BuildingZoneViewModel by viewModels()
    /**
     * Scoped to the nested fire inquiry graph, so every screen of that graph shares this instance
     * while the graph stays on the back stack.
     */
    private val sharedViewModel: InquirySharedViewModel by hiltNavGraphViewModels(
        R.id.nested_navigation_fire_inquiry
    )

    override var title: String = "آتش سوزی"
    val maxTitleLength: Int = 8
    private var listState = ListState(permissible = true)

    private lateinit var adapter: ZoneAdapter

    companion object {
        const val INITIAL_VALUE = 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        val selectedProvince =
            findNavController().currentBackStackEntry?.savedStateHandle?.get<ZoneModel>("province")

        val selectedCity =
            findNavController().currentBackStackEntry?.savedStateHandle?.get<ZoneModel>("city")


        // Must run before the observers below, because setZone writes to the lateinit adapter that
        // this call creates.
        setupRecyclerView(view, savedInstanceState = savedInstanceState)
        viewModel.zoneLiveData.observe(viewLifecycleOwner, ::setZone)
        viewModel.stateLiveData.observe(viewLifecycleOwner, ::renderState)
        viewModel.zoneEvents.observe(viewLifecycleOwner, ::handleEvents)

        // Restore a zone that was already chosen earlier in the inquiry flow
        with(viewModel) {
            // Only provinceId and the row subtitle are restored here, and zoneBuilder is not
            // refilled.
            val buildingZone = sharedViewModel.buildingZone.value
            if (buildingZone != null) {
                provinceId = buildingZone.provinceId
                updateZone(buildingZone.title)
            }
        }

        // The picker's "province" result is read through the FireInsuranceFragment destination and
        // passed to addZone, which then asks for a city.
        observeResult<ZoneModel>(R.id.FireInsuranceFragment, "province") { province ->
            viewModel.addZone(province)
        }

        // The "city" result completes the text in addCity, which sends ZoneChanged.
        observeResult<ZoneModel>(R.id.FireInsuranceFragment, "city") { city ->
            viewModel.addCity(city)
        }
    }

    private fun setZone(zone: ZoneItem) {
        adapter.updateItem(zone)
    }

    private fun handleEvents(event: BuildingZoneViewModel.BuildingZoneEvent) {
        // Picker screens open through the activity's inquiry container controller, while
        // ZoneChanged moves on through this fragment's own controller. CitySelected carries the
        // province id in its cityId field, and the city picker receives it as provinceId.
        when (event) {
            is BuildingZoneViewModel.BuildingZoneEvent.CitySelected ->
                requireActivity().findNavController(R.id.container_insurance_fire_inquiry)
                    .navigateSafe(
                        FireInsuranceFragmentDirections
                            .actionFireInsuranceFragmentToZonePickerBottomSheet(
                                pickerType = event.action,
                                provinceId = event.cityId
                            )
                    )

            is BuildingZoneViewModel.BuildingZoneEvent.ZoneChanged -> {

                // Saved before navigating. provinceId and cityId are nullable and are passed on
                // exactly as the view model sent them.
                sharedViewModel.buildingZoneState.value =
                    BuildingZoneModel(
                        title = event.zoneName,
                        provinceId = event.provinceId,
                        cityId = event.cityId
                    )

                findNavController().navigateSafe(
                    R.id.action_fireInsuranceFragment_to_buildingTypeFragment,
                    null,
                    null
                )
            }

            is BuildingZoneViewModel.BuildingZoneEvent.ZoneReset ->
                requireActivity().findNavController(R.id.container_insurance_fire_inquiry)
                    .navigateSafe(
                        FireInsuranceFragmentDirections
                            .actionFireInsuranceFragmentToZonePickerBottomSheet(
                                pickerType = event.action,
                            )
                    )
        }
    }

    fun setupRecyclerView(view: View, savedInstanceState: Bundle?) {
        // The adapter starts with the view model's current selectedZone. A click ignores the
        // clicked item and always restarts the choice through resetZone.
        adapter = ZoneAdapter(viewModel.selectedZone).apply {
            onItemClick = { zone ->
                viewModel.resetZone()
            }
        }.also {
            (vBinding as FragmentBuildingZoneBinding).recyclerViewBuildingZone.apply {
                layoutManager = LinearLayoutManager(this@BuildingZoneFragment.context)
                setHasFixedSize(true)
                adapter = it
            }
        }
    }

    override fun applyColors() {
        super.applyColors()
        setColors(R.color.colorPrimary, R.color.white, R.color.white)
    }

    /**
     * setupRecyclerView casts vBinding to FragmentBuildingZoneBinding, so this return type and
     * that cast have to stay in step.
     */
    override fun createBinding(): ViewBinding {
        return FragmentBuildingZoneBinding.inflate(layoutInflater)
    }

    override fun renderState(state: com.obbelix.bimito.presentation.base.UiState) {
    }
}
