/*
 * Runs the building-details step of the fire-insurance order form, where the user fills in floors,
 * plaque, phone, unit postal codes and address through a list of rows and picker dialogs. Tapping
 * a row sends a ViewEvent through the view model. onEvent records the event in the shared view
 * model and passes navigation to onViewEventChanged, which opens the matching picker. Each picker
 * result comes back through setResultListener, is written into the nav-graph-scoped shared view
 * model and updates its row. If the next detail is still empty, the listener sends that event,
 * chaining floors, plaque, phone, units and address. The continue button is enabled only while
 * every row has a non-empty value.
 */
package com.obbelix.bimito.presentation.insurances.fire.orderinformation.buildinginformation

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.obbelix.bimito.presentation.insurances.fire.orderinformation.buildinginformation.BuildingInformationFragmentArgs
import com.obbelix.bimito.R
import com.obbelix.bimito.presentation.insurances.fire.orderinformation.OrderInformationSharedViewModel
import com.obbelix.bimito.presentation.insurances.fire.orderinformation.buildinginformation.model.BuildingInformationType
import com.obbelix.bimito.common.extensions.hasValue
import com.obbelix.bimito.common.extensions.setResultListener
import com.obbelix.bimito.common.util.OnHandleClickListener
import com.obbelix.bimito.databinding.BuildingInformationBinding
import com.obbelix.bimito.presentation.base.UiState
import com.obbelix.bimito.common.extensions.isNotNullOrEmpty
import com.obbelix.bimito.presentation.base.BaseFragment as BaseOrderInformationFragment
import com.obbelix.bimito.presentation.insurances.fire.orderinformation.buildinginformation.BuildingInformationAdapter
import com.obbelix.bimito.presentation.insurances.fire.orderinformation.BuildingInformationState
import com.obbelix.bimito.presentation.base.ViewStateObserver
import com.obbelix.bimito.presentation.base.ErrorObserver
import com.obbelix.bimito.presentation.insurances.fire.orderinformation.buildingInformationEdit
import com.obbelix.bimito.presentation.insurances.fire.orderinformation.orderInformation
import com.obbelix.bimito.presentation.insurances.fire.orderinformation.orderId
import com.obbelix.bimito.presentation.insurances.fire.orderinformation.model.buildingAddressFormat
import com.obbelix.bimito.presentation.insurances.fire.orderinformation.model.couponCode
import com.obbelix.bimito.presentation.insurances.fire.orderinformation.model.unitNumber
import dagger.hilt.android.AndroidEntryPoint

/**
 * Errors reach this fragment through ErrorObserver.Receiver and continue clicks through
 * View.OnClickListener. Both are forwarded to onItemChanged and onContinue.
 */
@AndroidEntryPoint(BaseOrderInformationFragment::class)
class BuildingInformationFragment : Hilt_BuildingInformationFragment(), ErrorObserver.Receiver, View.OnClickListener {

    /**
     * Scoped to the nested fire order-information graph, so every fragment in that graph gets the
     * same instance. The building details it holds survive this fragment's view being destroyed.
     */
    private val sharedViewModel: OrderInformationSharedViewModel by hiltNavGraphViewModels(R.id.nested_navigation_fire_order_information)
    override val viewModel: BuildingInformationViewModel by viewModels()
    private val navArgs by navArgs<BuildingInformationFragmentArgs>()
    override var title: String = "مشخصات ساختمان"

    val stepNumber: Int = 8
    /**
     * Casts vBinding, the result of createBinding, on every access, so it may only be used while
     * the view exists.
     */
    private val binding get() = vBinding as BuildingInformationBinding
    /**
     * Each value that itemChanged emits through ViewStateObserver triggers onItemChanged. The
     * value itself is ignored.
     */
    override fun onObserved(value: Any?) = onItemChanged()
    override fun onClick(view: View) = onContinue(view)
    /**
     * Only building ViewEvents are handled here and everything else goes to the base class. The
     * event is passed to sharedViewModel.storeLoaded before onViewEventChanged runs inside the
     * whenOnTop block.
     */
    override fun onEvent(event: Any) = if (event is BuildingInformationViewModel.ViewEvent) whenOnTop { onViewEventChanged(event.also(sharedViewModel::storeLoaded)) } else super.onEvent(event)

    /**
     * Assigned in initViews, which onViewCreated calls before registering any observer or listener
     * that touches it.
     */
    lateinit var adapter: BuildingInformationAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initViews(view, savedInstanceState)

        viewModel.itemChanged.observe(viewLifecycleOwner, ViewStateObserver(this))
        viewModel.itemList.observe(viewLifecycleOwner) {
            // The observer receives no diff, so the whole list is redrawn and the button state is
            // recomputed.
            adapter.notifyDataSetChanged()
            updateContinueButton()
        }
        val floorNumberResult = findNavController()
            .currentBackStackEntry?.savedStateHandle?.get<Int>("building_floor_bottom_sheet")
        val plaqueNumberResult = findNavController()
            .currentBackStackEntry?.savedStateHandle?.get<String>("building_plaque_bottom_sheet")
        val floorPostalCodeResult = findNavController()
            .currentBackStackEntry?.savedStateHandle?.get<ArrayList<String>>("building_floor_postal_code_bottom_sheet")
        val buildingAddressResult = findNavController()
            .currentBackStackEntry?.savedStateHandle?.get<Triple<String?, String?, String?>>("building_address_bottom_sheet")
        val phoneNumberResult = findNavController()
            .currentBackStackEntry?.savedStateHandle?.get<String>("phone_picker")

        // Copies the order id and coupon code from the navigation arguments into shared state each
        // time the view is created.
        sharedViewModel.orderInformation.value.orderId = navArgs.orderInformation.orderId
        sharedViewModel.usedCouponCode.value = navArgs.orderInformation.couponCode
        // getOrderInformation is requested only when at least one of the five details is missing
        // from shared state. For example, returning to this step with address, phone, plaque,
        // floors and postal codes all stored skips the request.
        if (!sharedViewModel.buildingInformation.value.run {
                buildingAddress.isNotNullOrEmpty() && buildingPhoneNumber.isNotNullOrEmpty() && buildingPlaqueNumber.isNotNullOrEmpty()
                        && floors.hasValue() && listPostalCode.isNotEmpty()
            }) {
            viewModel.getOrderInformation(navArgs.orderInformation.orderId)
        }

        // Stores the chosen floor count and shows it as text in its row, so 3 becomes "3". If no
        // plaque is stored yet, NoPlaque opens the plaque picker next.
        setResultListener<Int>(R.id.buildingInformationFragment, "building_floor_bottom_sheet"){
            sharedViewModel.buildingInformationEdit.value.floors = it
            val plaque = sharedViewModel.buildingInformation.value.buildingPlaqueNumber
            viewModel.updateItem(it.toString(), BuildingInformationType.NUMBER_BUILDING_FLOOR)
            if (plaque.isNullOrEmpty()) viewModel.events.send(BuildingInformationViewModel.ViewEvent.NoPlaque)
        }
        // Stores the plaque and updates its row. If no phone number is stored yet, NoPhone opens
        // the phone picker.
        setResultListener<String>(R.id.buildingInformationFragment, "building_plaque_bottom_sheet") {
            sharedViewModel.buildingInformationEdit.value.buildingPlaqueNumber = it
            val phone = sharedViewModel.buildingInformation.value.buildingPhoneNumber
            viewModel.updateItem(it, BuildingInformationType.PLAQUE)
            if (phone.isNullOrEmpty()) viewModel.events.send(BuildingInformationViewModel.ViewEvent.NoPhone)
        }
        // Stores the phone number and updates its row. If the postal-code list is empty, NoUnits
        // opens the unit postal-code picker.
        setResultListener<String>(R.id.buildingInformationFragment, "phone_picker") {
            sharedViewModel.buildingInformationEdit.value.buildingPhoneNumber = it
            val units = sharedViewModel.buildingInformation.value.listPostalCode
            viewModel.updateItem(it, BuildingInformationType.PHONE)
            if (units.isEmpty()) viewModel.events.send(BuildingInformationViewModel.ViewEvent.NoUnits)

        }
        // setPostalCodes runs first so that the row text is built from the list as stored,
        // together with the unit count from the arguments. A missing address then opens the
        // address picker.
        setResultListener<ArrayList<String>>(R.id.buildingInformationFragment, "building_floor_postal_code_bottom_sheet") {
            sharedViewModel.setPostalCodes(it)
            val postalCode = sharedViewModel.buildingInformation.value.listPostalCode
            val address = sharedViewModel.buildingInformation.value.buildingAddress
            viewModel.updateItem(viewModel.buildUnitText(postalCode, navArgs.orderInformation.unitNumber), BuildingInformationType.FLOOR_POSTAL_CODE)
            if (address.isNullOrEmpty()) {
                viewModel.events.send(BuildingInformationViewModel.ViewEvent.NoAddress)
            }
        }
        // The result is destructured as floor, unit, address. setBuildingAddress takes them in
        // that order, while buildAddressText takes the address first. No further event is sent
        // because this is the last step of the chain.
        setResultListener<Triple<String, String, String>>(R.id.buildingInformationFragment, "building_address_bottom_sheet"){ (floor, unit, address) ->
            sharedViewModel.setBuildingAddress(floor, unit, address)
            viewModel.updateItem(
                viewModel.buildAddressText(address, floor, unit),
                BuildingInformationType.ADDRESS
            )
        }
    }


    override fun createBinding() = BuildingInformationBinding.inflate(layoutInflater)

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        // The first comma-separated part of buildingAddressFormat replaces "$" in the title and
        // the second replaces "#". For example, "A,B" turns "$ of #" into "A of B".
        val unitNumberDetail =
            navArgs.orderInformation.buildingAddressFormat?.split(',')?.get(0)
        val buildingNumberDetail =
            navArgs.orderInformation.buildingAddressFormat?.split(',')?.get(1)
        // The title template stays unchanged when the format is absent.
        if (unitNumberDetail != null && buildingNumberDetail != null) {
            binding.textViewTitle.text =
                binding.textViewTitle.text.toString().replace("$", unitNumberDetail)
                    .replace("#", buildingNumberDetail)
        }

        // The adapter shows viewModel.items. Each row type maps to the event that opens its
        // picker, so tapping a filled row reopens its picker for editing.
        adapter = BuildingInformationAdapter(viewModel.items).also { adapter ->
            adapter.onItemClick = {
                when (it.type) {
                    BuildingInformationType.NUMBER_BUILDING_FLOOR -> viewModel.events.send(
                        BuildingInformationViewModel.ViewEvent.NoFloors
                    )
                    BuildingInformationType.PLAQUE      -> viewModel.events.send(
                        BuildingInformationViewModel.ViewEvent.NoPlaque
                    )
                    BuildingInformationType.ADDRESS     -> viewModel.events.send(
                        BuildingInformationViewModel.ViewEvent.NoAddress
                    )
                    BuildingInformationType.FLOOR_POSTAL_CODE    -> viewModel.events.send(
                        BuildingInformationViewModel.ViewEvent.NoUnits
                    )
                    BuildingInformationType.PHONE       -> viewModel.events.send(
                        BuildingInformationViewModel.ViewEvent.NoPhone
                    )
                }
            }
        }
        binding.recyclerViewBuildingInformation.run {
            layoutManager = LinearLayoutManager(
                requireContext(), LinearLayoutManager.VERTICAL, false
            )
            setHasFixedSize(true)
            adapter = this@BuildingInformationFragment.adapter
        }

        // OnHandleClickListener wraps this fragment, so button clicks end in onClick and then
        // onContinue.
        binding.buttonContinue.innerButton.setOnClickListener(OnHandleClickListener(this))

    }

    // Opens the picker for the building detail that is still missing
    private fun onViewEventChanged(event: BuildingInformationViewModel.ViewEvent) {
        when (event) {
            BuildingInformationViewModel.ViewEvent.NoFloors -> findNavController().navigate(R.id.buildingFloorBottomSheet)
            BuildingInformationViewModel.ViewEvent.NoPlaque -> findNavController().navigate(R.id.buildingPlaqueDialog)
            BuildingInformationViewModel.ViewEvent.NoPhone -> findNavController().navigate(R.id.phonePickerDialog)
            // The postal-code picker receives the unit count and the currently stored postal
            // codes, packed by postalCodeArgs.
            BuildingInformationViewModel.ViewEvent.NoUnits -> findNavController().navigate(R.id.buildingFloorPostalCodeBottomSheet, postalCodeArgs(navArgs.orderInformation.unitNumber, sharedViewModel.buildingInformation.value.listPostalCode))
            BuildingInformationViewModel.ViewEvent.NoAddress -> findNavController().navigate(R.id.buildingAddressBottomSheet)
            else -> Unit
        }
        // The button state is recomputed after every handled event, including ones that match no
        // branch.
        updateContinueButton()
    }

    /**
     * Every state is cast to BuildingInformationState and shown through showError.
     */
    override fun renderState(state: UiState) = showError(state as BuildingInformationState)

    fun updateContinueButton() {
        // One row with an empty value disables the button, and an empty item list makes all return
        // true, which enables it.
        binding.buttonContinue.innerButton.isEnabled = viewModel.items.all { it.value.isNotEmpty() }
    }

    companion object {
        const val NO_SELECTION = 0
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment outlives its view, so the adapter's items are replaced with an empty list
        // once the view is gone.
        adapter.items = emptyList()
        adapter.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()
        // Colours are reapplied on every resume, for example after a picker dialog closes.
        setWindowColors(R.color.colorPrimary, R.color.white, R.color.white)
    }
}
