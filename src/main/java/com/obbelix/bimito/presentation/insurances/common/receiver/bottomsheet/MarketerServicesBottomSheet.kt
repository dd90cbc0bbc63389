/*
 * A full-height bottom sheet for two yes/no marketer-service choices, writing each answer straight
 * into the ReceiverViewModel shared across the receiver navigation graph. onViewCreated attaches
 * wrapper listeners built with this sheet to both radio groups, the register button and the title.
 * It also ties the register button's enabled state to the view model's buttonEnabled flow.
 * Pressing register posts the package answer as the "marketerServices" fragment result.
 */
package com.obbelix.bimito.presentation.insurances.common.receiver.bottomsheet

import com.obbelix.bimito.presentation.insurances.common.ReceiverState
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import androidx.lifecycle.lifecycleScope
import com.obbelix.bimito.presentation.base.BaseBottomSheet
import com.obbelix.bimito.common.util.CoverCloseClickListener
import com.obbelix.bimito.presentation.insurances.common.receiver.bottomsheet.ExtendCheckedChangeListener
import com.obbelix.bimito.presentation.insurances.common.receiver.bottomsheet.PackageCheckedChangeListener
import com.obbelix.bimito.R
import com.obbelix.bimito.presentation.insurances.common.receiver.ReceiverViewModel
import com.obbelix.bimito.common.util.BottomSheetBehaviorHelper
import com.obbelix.bimito.common.util.OnHandleClickListener
import com.obbelix.bimito.databinding.MarketerServicesBinding
import kotlinx.coroutines.launch

class MarketerServicesBottomSheet :
    BaseBottomSheet(), android.widget.RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    override val binding: MarketerServicesBinding get() = super.binding as MarketerServicesBinding
    /**
     * Scoped to receiver_nav_graph, so other screens in that graph read the same answers set here.
     */
    override val viewModel: ReceiverViewModel by hiltNavGraphViewModels(R.id.receiver_nav_graph)

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun renderState(state: com.obbelix.bimito.presentation.base.UiState) {
    }

    override fun createBinding(): MarketerServicesBinding = MarketerServicesBinding.inflate(layoutInflater)

    override fun onStart() {
        super.onStart()
        // Without a dialog there is no sheet container to resize, so the method stops.
        val dialog = dialog ?: return
        val view: View = dialog.findViewById(R.id.design_bottom_sheet)
        // Throws ClassCastException if the design_bottom_sheet view is not a FrameLayout.
        val bottomSheet = view as FrameLayout
        // Let the sheet fill the whole screen
        bottomSheet.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        BottomSheetBehaviorHelper.configure(bottomSheet, "from(view)", 3000, false, 3)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.apply {
            extendRadioGroup.setOnCheckedChangeListener(ExtendCheckedChangeListener(this@MarketerServicesBottomSheet))
            packageRadioGroup.setOnCheckedChangeListener(PackageCheckedChangeListener(this@MarketerServicesBottomSheet))
            sabtBtn.innerButton.setOnClickListener(OnHandleClickListener(this@MarketerServicesBottomSheet))
            textViewTitle.setOnClickListener(CoverCloseClickListener(this@MarketerServicesBottomSheet))
        }
        // Runs in the fragment's lifecycleScope and sets the button on each emission, so the
        // button always matches the latest buttonEnabled value.
        lifecycleScope.launch {
            viewModel.buttonEnabled.collect {
                binding.sabtBtn.innerButton.isEnabled = it
            }
        }
    }

    /** Package offer: yes / no; extension reminder: yes (by the receiver's phone) / no. */
    override fun onCheckedChanged(group: android.widget.RadioGroup, checkedId: Int) {
        // Only the package group is matched by id; any other group falls to the extension branch.
        // Checking packageYes stores true, and any other button stores false.
        if (group.id == R.id.packageRadioGroup) viewModel.mutableMarketerService.value = checkedId == R.id.packageYes
        else {
            // The customer's phone is copied before the agreement is stored, whether the answer is
            // yes or no. For example, extendNo still sets the phone and stores agreement false.
            viewModel.mutablePhone.value = viewModel.customerPhone
            viewModel.mutableAgreement.value = checkedId == R.id.extendYes
        }
    }

    /** Register hands the choice back to the receiver screen. */
    override fun onClick(v: View) {
        // Only a value of exactly true is sent as true; false or null becomes false.
        com.obbelix.bimito.common.util.ContextUtils.setFragmentResult(this, "marketerServices", viewModel.marketerService.value == true, true)
    }
}
