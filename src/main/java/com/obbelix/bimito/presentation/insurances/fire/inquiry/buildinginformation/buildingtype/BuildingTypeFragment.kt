/*
 * Drives the building type step: its radio buttons and unit count views get listener objects built
 * with this fragment, and clicks handled by the fragment itself go to changeUnitCount. When the
 * view is created, it copies any building type already held in InquirySharedViewModel into
 * BuildingTypeViewModel and sets matching flags through setState, which emits on stateLiveData
 * watched by an ErrorObserver. Each onStart sets colors and then calls showBuildingType.
 */
package com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.buildingtype

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import androidx.viewbinding.ViewBinding
import com.obbelix.bimito.presentation.base.ErrorObserver
import com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.buildingtype.ApartmentCheckedListener
import com.obbelix.bimito.common.util.CoverCloseClickListener
import com.obbelix.bimito.R
import com.obbelix.bimito.presentation.insurances.fire.inquiry.InquirySharedViewModel
import com.obbelix.bimito.databinding.FragmentBuildingTypeBinding
import com.obbelix.bimito.presentation.base.BaseFragment as BaseStepFragment
import com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.buildingtype.BuildingTypeCheckedListener
import com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.buildingtype.BuildingTypeState
import com.obbelix.bimito.common.util.OnHandleClickListener

@dagger.hilt.android.AndroidEntryPoint(BaseStepFragment::class) class BuildingTypeFragment : Hilt_BuildingTypeFragment(), View.OnClickListener {
    val buildingTypeViewModel: BuildingTypeViewModel by viewModels()
    override val viewModel get() = buildingTypeViewModel
    private val binding get() = vBinding
    override fun onClick(v: View) = changeUnitCount(v)
    /**
     * Scoped to the nested fire inquiry navigation graph, so every fragment in that graph that
     * requests it gets the same instance and the same stored building type.
     */
    val inquirySharedViewModel: InquirySharedViewModel by hiltNavGraphViewModels(R.id.nested_navigation_fire_inquiry)

    override var title: String = "نوع ملک"
    val stepNumber: Int = 8

    private var state = BuildingTypeState()

    override fun createBinding(): ViewBinding = FragmentBuildingTypeBinding.inflate(layoutInflater)

    /**
     * Each listener object is built with this fragment; the multi-unit and villa buttons share the
     * BuildingTypeCheckedListener class and are told apart by the 0 and 1 arguments.
     */
    fun initListeners(view: View, savedInstanceState: Bundle?) {

        (binding as FragmentBuildingTypeBinding).radioButtonApartmentMultiUnitsResidential.setOnCheckedChangeListener(BuildingTypeCheckedListener(this, 0))
        (binding as FragmentBuildingTypeBinding).radioButtonApartmentSingleUnit.setOnCheckedChangeListener(ApartmentCheckedListener(this))
        (binding as FragmentBuildingTypeBinding).radioButtonVillaBuilding.setOnCheckedChangeListener(BuildingTypeCheckedListener(this, 1))
        (binding as FragmentBuildingTypeBinding).viewBackgroundDecrease.setOnClickListener(CoverCloseClickListener(this))
        (binding as FragmentBuildingTypeBinding).viewBackgroundIncrease.setOnClickListener(OnHandleClickListener(this))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initListeners(view, savedInstanceState)
        // Bound to viewLifecycleOwner, so the observer is dropped when the view is destroyed, not
        // only when the fragment is.
        buildingTypeViewModel.stateLiveData.observe(viewLifecycleOwner, ErrorObserver(this))

        with(buildingTypeViewModel) {
            // Restore a building type that was already chosen in the shared inquiry
            val selectedItem = inquirySharedViewModel.buildingType.value
            // A typeId of 0 counts as no earlier choice, so the view model keeps its default model
            // and state.
            if (selectedItem.typeId != DEFAULT_SELECTION) {
                buildingTypeModel = buildingTypeModel.copy(
                    title = selectedItem.title,
                    typeId = selectedItem.typeId,
                    unitCount = selectedItem.unitCount
                )

                val typeId = buildingTypeModel.typeId
                // Maps typeId to flags: 1 checks single unit, 2 checks multi unit, and 3 checks
                // both villa and large building. For example, typeId 2 with unitCount 4 gives only
                // isMultiUnitChecked true with unitCount 4, while visibility and minimum keep
                // their current values.
                setState(
                    isVillaChecked = typeId == 3,
                    unitCount = selectedItem.unitCount,
                    isSingleUnitChecked = typeId == 1,
                    isMultiUnitChecked = typeId == 2,
                    isLargeBuildingChecked = typeId == 3
                )
            }
        }
    }

    override fun onStart() {
        super.onStart()
        setColors(R.color.colorPrimary, R.color.white, R.color.white).also { showBuildingType() }
    }

    override fun renderState(state: com.obbelix.bimito.presentation.base.UiState) {
        // Do nothing.
    }

    companion object {
        private const val DEFAULT_SELECTION = 0
    }
}
