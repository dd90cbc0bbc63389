/*
 * Drives the building-area input step of the fire insurance inquiry. Setup attaches touch, text
 * and focus listeners to the area edit text. The screen's state LiveData is then observed through
 * an ErrorObserver, and any area already held in the nav-graph shared view model is written back
 * into this screen's view model.
 */
package com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.buildingarea

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextWatcher
import android.view.View
import androidx.fragment.app.viewModels
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import com.obbelix.bimito.R
import com.obbelix.bimito.presentation.insurances.fire.inquiry.InquirySharedViewModel
import dagger.hilt.android.AndroidEntryPoint
import com.obbelix.bimito.databinding.FragmentBuildingAreaBinding
import com.obbelix.bimito.presentation.base.BaseFragment
import com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.buildingarea.BuildingAreaFocusListener
import com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.buildingarea.BuildingAreaState
import com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.buildingarea.BuildingAreaTextWatcher
import com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.buildingarea.BuildingAreaTouchListener
import com.obbelix.bimito.presentation.base.ErrorObserver

@AndroidEntryPoint(BaseFragment::class)
class BuildingAreaFragment : Hilt_BuildingAreaFragment() {

    lateinit var textWatcher: TextWatcher
    lateinit var textTouchListener: View.OnTouchListener
    /**
     * Scoped to this fragment, whereas the shared view model below lives as long as the fire
     * inquiry nav graph.
     */
    val buildingViewModel: BuildingAreaViewModel by viewModels()
    val sharedViewModel: InquirySharedViewModel by hiltNavGraphViewModels(R.id.nested_navigation_fire_inquiry)
    override var title = "متراژ ملک"
    var state = BuildingAreaState()
    val maxLength: Int = 8
    override fun createBinding() = FragmentBuildingAreaBinding.inflate(layoutInflater)
    /**
     * Gives the base class the same instance that onViewCreated updates.
     */
    override val viewModel get() = buildingViewModel
    val binding get() = vBinding as FragmentBuildingAreaBinding

    companion object {
        const val DEFAULT_FLAG = 0
    }

    override fun renderState(state: com.obbelix.bimito.presentation.base.UiState) {
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setupViews(view: View, savedInstanceState: Bundle?) {
        // Both lateinit listeners must be set here before anything reads them.
        textWatcher = BuildingAreaTextWatcher(this)
        textTouchListener = BuildingAreaTouchListener
        binding.editTextBuildingArea.setOnTouchListener(textTouchListener)
        binding.editTextBuildingArea.addTextChangedListener(textWatcher)
        binding.editTextBuildingArea.onFocusChangeListener = BuildingAreaFocusListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupViews(view, savedInstanceState)

        // Registered before the seeding update below, so the observer gets the seeded state once
        // the view lifecycle reaches started.
        viewModel.stateLiveData.observe(viewLifecycleOwner, ErrorObserver(this))
        with(viewModel) {
            with(sharedViewModel.buildingArea.value) {
                // An empty stored area leaves the view model at its defaults. Otherwise the stored
                // text goes in by position as codeNational, marked valid, with hasFocus set to 5.
                if (buildingAreaValue.isNotEmpty()) {
                    updateValue(buildingAreaValue, true, 5)
                }
            }
        }

    }

    override fun applyColors() {
        super.applyColors()
        // showArea runs only after setColors returns, and both follow the base class colors.
        setColors(R.color.colorPrimary, R.color.white, R.color.white).also { showArea() }
    }
}
