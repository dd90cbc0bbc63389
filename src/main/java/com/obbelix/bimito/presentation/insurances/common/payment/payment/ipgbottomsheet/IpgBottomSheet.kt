/*
 * Bottom sheet that loads the payment gateways for a receipt, lets the user pick one, and checks a
 * mobile number before enabling the next button. onViewCreated shows a progress bar and requests
 * gateways for the navigation argument receiptId. It then wires the listeners and observes the
 * view model's gateway flow through a StateObserver that calls back onStateObserved. Errors arrive
 * through renderState and a chosen gateway through setIpg. Both setIpg and the mobile check write
 * the next button's enabled flag, so the last one to run decides it.
 */
package com.obbelix.bimito.presentation.insurances.common.payment.payment.ipgbottomsheet

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.asLiveData
import androidx.navigation.fragment.navArgs
import com.obbelix.bimito.R
import com.obbelix.bimito.common.extensions.hide
import com.obbelix.bimito.common.extensions.show
import com.obbelix.bimito.presentation.base.UiState
import com.obbelix.bimito.presentation.utils.ValidationUtils
import com.obbelix.bimito.presentation.base.BaseBottomSheet as BaseBottomSheetFragment
import com.obbelix.bimito.presentation.insurances.common.payment.payment.ipgbottomsheet.IpgAdapter
import com.obbelix.bimito.presentation.insurances.common.payment.payment.ipgbottomsheet.IpgBottomSheetArgs
import com.obbelix.bimito.presentation.insurances.common.payment.payment.ipgbottomsheet.IpgBottomSheetState
import com.obbelix.bimito.presentation.insurances.common.payment.payment.ipgbottomsheet.IpgClickListener
import com.obbelix.bimito.databinding.IpgBottomSheetBinding
import com.obbelix.bimito.presentation.insurances.common.payment.payment.ipgbottomsheet.BazaryabCheckedListener
import com.obbelix.bimito.common.extensions.showError
import com.obbelix.bimito.presentation.base.StateObserver
import com.obbelix.bimito.presentation.bottomSheets.BottomSheetUtils

@dagger.hilt.android.AndroidEntryPoint(BaseBottomSheetFragment::class) class IpgBottomSheet : Hilt_IpgBottomSheet(), StateObserver.Receiver {
    override val binding: IpgBottomSheetBinding get() = super.binding as IpgBottomSheetBinding
    /**
     * Every value from the gateway observer goes to showIpgs, and the which argument is ignored.
     */
    override fun onStateObserved(which: Int, value: Any?) = showIpgs(value)

    override val viewModel: IpgBottomSheetViewModel by viewModels()
    override fun createBinding(): IpgBottomSheetBinding =
        IpgBottomSheetBinding.inflate(layoutInflater)

    private val args: IpgBottomSheetArgs by navArgs()

    var ipgModel: IpgModel? = null
    var ipgAdapter: IpgAdapter? = null

    override fun onStart() {
        super.onStart()
        // The dialog and its design_bottom_sheet frame must already exist here; if either is
        // missing, the !! throws.
        val bottomSheet = dialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
        bottomSheet.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        // Sets up the sheet's behavior with a tall peek height in the expanded state.
        BottomSheetUtils.setUpBehavior(bottomSheet, "from(view)", 3000, false, 3)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.progressBar.show()
        viewModel.getIpgUseCase(args.receiptId)
        // Both clicks go to the same listener type, told apart by the index: 0 for the title and 1
        // for the next button.
        binding.textViewTitle.setOnClickListener(IpgClickListener(this, 0))
        binding.nextBtn.setOnClickListener(IpgClickListener(this, 1))
        binding.inputTypeMobileNumber.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) = Unit

            // This runs after every edit on the whole current text. A null Editable becomes the
            // string "null", which fails the length check.
            override fun afterTextChanged(text: Editable?) {
                 validateMobileNumber(text.toString())
            }
        })
        binding.textViewBazaryabLink.setOnCheckedChangeListener(BazaryabCheckedListener(this))

        // The bazaryab option is only shown for the marketer role.
        if ("customer" == "marketer") {
            binding.bazaryabItem.show()
        }
        // The flow starts at null, so the first delivery is null until the request succeeds. Tying
        // the observer to viewLifecycleOwner ends delivery when the view is destroyed.
        viewModel.ipgs.asLiveData().observe(viewLifecycleOwner, StateObserver(this))
    }

    override fun renderState(state: UiState) {
        state as IpgBottomSheetState
        // Only an error is rendered: it is shown and the progress bar is hidden, and a state
        // without an error changes nothing.
        state.error?.let { showError(it) ; binding.progressBar.hide() }
    }

    fun setIpg(ipg: IpgModel?) {
        // Each call unchecks the bazaryab toggle first, even for a null ipg, which leaves the
        // previous ipgModel and button state as they were.
        binding.textViewBazaryabLink.isChecked = false

        ipg?.let {
            ipgModel = it
            binding.nextBtn.isEnabled = true
        }
    }

    private fun validateMobileNumber(text: String?) {
        // Length is checked before format. A 10-character entry shows invalid_cell_phone_number,
        // and 11 characters that fail ValidationUtils show format_cell_phone_number; both then
        // disable next. Only a passing entry clears the error, enables next and returns early.
        if (text?.length!! != 11) binding.inputTypeMobileNumber.setError(getString(R.string.invalid_cell_phone_number)) else if (ValidationUtils.isValidMobileNumber(text.toString()).not()) binding.inputTypeMobileNumber.setError(
            getString(R.string.format_cell_phone_number),
        ) else {
            binding.inputTypeMobileNumber.setError(null)
            binding.nextBtn.isEnabled = true
            return
        }
        binding.nextBtn.isEnabled = false
    }
}
