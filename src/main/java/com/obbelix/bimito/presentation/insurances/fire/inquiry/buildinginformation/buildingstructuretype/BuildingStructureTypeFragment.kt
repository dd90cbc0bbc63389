/*
 * Shows a screen in the fire inquiry flow where the user picks a building structure type using
 * radio buttons. On view creation it attaches a listener to each of the three buttons and
 * subscribes to the screen's view model state. If the inquiry's shared view model already holds a
 * type, the fragment copies that type into the local model and sets the brick, concrete and metal
 * flags from its id. The local view model belongs to this fragment. The shared one is kept by the
 * nested navigation graph, so it lasts across the inquiry's screens.
 */
package com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.buildingstructuretype

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import com.obbelix.bimito.R
import com.obbelix.bimito.presentation.insurances.fire.inquiry.InquirySharedViewModel
import dagger.hilt.android.AndroidEntryPoint
import com.obbelix.bimito.databinding.FragmentBuildingStructureTypeBinding
import com.obbelix.bimito.presentation.base.BaseFragment
import com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.buildingstructuretype.BuildingStructureTypeState
import com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.buildingstructuretype.RadioCheckedListener
import com.obbelix.bimito.presentation.base.UiState
import com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.buildingstructuretype.MetalRadioCheckedListener
import com.obbelix.bimito.presentation.base.ViewStateObserver

@AndroidEntryPoint(BaseFragment::class)
class BuildingStructureTypeFragment :
    Hilt_BuildingStructureTypeFragment() {

    override val viewModel: BuildingStructureTypeViewModel by viewModels()

    /**
     * Scoped to the nested fire inquiry graph, so every fragment in that graph that asks for it
     * gets the same instance; internal visibility lets InitProgressStateAction read and write it.
     */
    internal val sharedViewModel: InquirySharedViewModel by hiltNavGraphViewModels(R.id.nested_navigation_fire_inquiry)
    private var initialState = BuildingStructureTypeState()

    override var title = "نوع سازه"
    val maxLength = 8

    override fun createBinding(): FragmentBuildingStructureTypeBinding {
        return FragmentBuildingStructureTypeBinding.inflate(layoutInflater)
    }

    override fun renderState(state: UiState) {
        state as BuildingStructureTypeState
    }

    fun setupListeners(view: View, savedInstanceState: Bundle?) {
        with(vBinding as FragmentBuildingStructureTypeBinding) {
            // Brick and concrete share one listener class, told apart by the number passed in,
            // while metal uses its own listener class.
            radioButtonBrick.setOnCheckedChangeListener(
                RadioCheckedListener(
                    this@BuildingStructureTypeFragment,
                    0
                )
            )
            radioButtonMetal.setOnCheckedChangeListener(
                MetalRadioCheckedListener(
                    this@BuildingStructureTypeFragment
                )
            )
            radioButtonConcrete.setOnCheckedChangeListener(
                RadioCheckedListener(
                    this@BuildingStructureTypeFragment,
                    1
                )
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupListeners(view, savedInstanceState)

        // LiveData delivers states only while the view lifecycle is at least started, and drops
        // this observer when the view is destroyed.
        viewModel.stateLiveData.observe(viewLifecycleOwner, ViewStateObserver(this))

        val model = viewModel
        // The shared structure type must be set before this view is created; a null value makes
        // the non-null assertion throw.
        val value = sharedViewModel.structureType.value!!
        // With id 0 the model and state keep their defaults; a stored id of 3, for example, copies
        // its title and id and gives isConcrete true with isBrick and isMetal false.
        if (value.buildingStructureTypeId != 0) {
            model.structureModel =
                model.structureModel.copy(
                    buildingStructureTypeTitle = value.buildingStructureTypeTitle,
                    buildingStructureTypeId = value.buildingStructureTypeId
                )

            // Structure type ids: 2 = brick, 3 = concrete, 4 = metal
            val buildStructureType = model.structureModel.buildingStructureTypeId
            val isBrick = buildStructureType == 2
            val isConcrete = buildStructureType == 3
            val isMetal = buildStructureType == 4
            val state = model.viewState
            // isEnabled and selectedId are read back from the current state, so only the three
            // type flags change.
            val isEnabled = state.isEnabled
            val selectedId = state.selectedId

            model.updateState(isEnabled, selectedId, isBrick, isConcrete, isMetal)
        }
    }

    override fun onStart() {
        super.onStart()
        // Each time the fragment starts, showStructure runs after setColors returns.
        setColors(
            R.color.colorPrimary,
            R.color.white,
            R.color.white
        ).also { showStructure() }
    }

    companion object {
        const val initialValue = 0
    }
}
