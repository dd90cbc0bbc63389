/*
 * Shows a full-height bottom sheet that loads payment gateways for a receipt, lets the user pick
 * one, optionally tick the Bazaryab option, and enter a mobile number. onViewCreated asks the view
 * model for gateways, and the observed items flow feeds initRecyclerview. The adapter reports the
 * user's pick through setIpg, which stores it in ipgModel. The next button checks the number,
 * returns the choice under NAV_BACK_KEY and navigates up. renderState handles error states by
 * showing them and hiding the progress bar.
 */
package com.obbelix.bimito.presentation.insurances.common.generalPayment.payment.ipgbottomsheet

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.asLiveData
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.obbelix.bimito.R
import com.obbelix.bimito.databinding.BottomSheetIpgPickerBinding
import com.obbelix.bimito.common.extensions.hide
import com.obbelix.bimito.common.extensions.isBazaryabAvailable
import com.obbelix.bimito.common.extensions.show
import com.obbelix.bimito.common.extensions.showErrorState
import com.obbelix.bimito.common.extensions.hasValue
import com.obbelix.bimito.common.extensions.isValidPhone
import com.obbelix.bimito.presentation.base.UiState
import com.obbelix.bimito.presentation.base.BaseBottomSheet
import com.obbelix.bimito.common.extensions.setNavigationResult

@dagger.hilt.android.AndroidEntryPoint(BaseBottomSheet::class)
class GeneralIpgBottomSheet : Hilt_GeneralIpgBottomSheet() {
    override val vBinding: BottomSheetIpgPickerBinding get() = super.vBinding as BottomSheetIpgPickerBinding
    /**
     * The receiptId from these arguments drives both the gateway request and the Bazaryab request.
     */
    private val args by navArgs<GeneralIpgBottomSheetArgs>()
    override val viewModel: GeneralIpgBottomSheetViewModel by viewModels()
    /**
     * Only setIpg sets this, and only with a non-null pick. Until then it is null, so the mobile
     * check is skipped and the result carries null id and name.
     */
    private var ipgModel: GeneralIpgPresentationModel? = null

    /**
     * Assigned only in initRecyclerview. The unchecked branch below checks for an adapter before
     * touching it.
     */
    private lateinit var ipgAdapter: GeneralIpgAdapter

    override fun onStart() {
        super.onStart()
        // The !! throws if there is no dialog or it lacks the standard bottom sheet container.
        val bottomSheet =
            dialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!

        bottomSheet.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT

        // Show the sheet at full height, already expanded
        val behavior = BottomSheetBehavior.from(bottomSheet)
        behavior.peekHeight = 3000
        behavior.isHideable = false
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun createBinding(): BottomSheetIpgPickerBinding {
        return BottomSheetIpgPickerBinding.inflate(layoutInflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Hidden again when items arrive or when renderState gets an error.
        vBinding.progressBar.show()
        viewModel.getIpgUseCase(args.receiptId)
        vBinding.textViewTitle.setOnClickListener {
            // The title tap returns only the minimum payable amount as an Int. It goes through
            // setNavigationResult, a different channel from the setFragmentResult used by the next
            // button.
            this.setNavigationResult(
                NAV_BACK_KEY,
                bundleOf(
                    BaseIpgFragment.AMOUNT_TO_PAY to Constants.MIN_IPG_PAYABLE_AMOUNT.toInt()
                )
            )
            findNavController().navigateUp()
        }
        vBinding.nextBtn.innerButton.setOnClickListener {
            // Trimmed, so surrounding spaces don't count toward the 11-character check.
            val mobileNumber = vBinding.inputTypeMobileNumber.editText?.text.toString().trim()

            // Only length is checked here, and only when the picked gateway requires a mobile
            // number. A 10-digit entry shows a toast and keeps the sheet open.
            if (ipgModel?.requiredMobileNo == true && mobileNumber.length != 11) {
                toastTop(
                    getString(R.string.invalid_cell_phone_number),
                    getErrorToastBackGroundDrawable(),
                    requireActivity(),
                    isDeviceTablet(requireContext())
                )
                return@setOnClickListener
            }

            val checked = vBinding.textViewBazaryabLink.isChecked

            // WITH_IPG_ID is always true, even when no gateway was picked and IPG_ID is null.
            setFragmentResult(
                NAV_BACK_KEY,
                bundleOf(
                    BaseIpgFragment.MOBILE_NUMBER to mobileNumber,
                    BaseIpgFragment.SERVICE_NAME to GeneralIpgBottomSheet::class.java.simpleName,
                    BaseIpgFragment.IS_BAZARYAB_CHECKED to checked,
                    BaseIpgFragment.WITH_IPG_ID to true,
                    BaseIpgFragment.IPG_ID to ipgModel?.ipgId,
                    BaseIpgFragment.IPG_NAME to ipgModel?.name
                )
            )
            findNavController().navigateUp()
        }

        vBinding.inputTypeMobileNumber.editText?.addTextChangedListener(MobileNumberWatcher(this))

        // Checking asks for Bazaryab gateways. Unchecking re-enables next and moves the selection
        // back to the first gateway.
        vBinding.textViewBazaryabLink.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                viewModel.getBazaryabIpg(args.receiptId)
            } else {
                vBinding.nextBtn.innerButton.isEnabled = true
                if (vBinding.recycelerview.adapter != null) {
                    // Select the first gateway again
                    ipgAdapter.getSelectedInstitution().isSelected = false

                    ipgAdapter.selectedIndex = 0
                    ipgAdapter.getSelectedInstitution().isSelected = true
                    ipgAdapter.notifyDataSetChanged()
                }
            }
        }

        // The Bazaryab row is made visible only when isBazaryabAvailable returns true.
        if (isBazaryabAvailable()) {
            vBinding.bazaryabItem.show()
        }

        // The LiveData follows the view lifecycle. Every emission hides the progress bar, but a
        // null or empty list leaves the list and the next button as they were.
        viewModel.items.asLiveData().observe(viewLifecycleOwner) { value ->
            vBinding.progressBar.hide()
            val items = value.gpItems
            if (!items.isNullOrEmpty()) {
                initRecyclerview(items)
            }
        }
    }

    /**
     * Each emission builds a new adapter that replaces the old one. Only the first gateway is
     * submitted, so a list of three shows one.
     */
    private fun initRecyclerview(items: List<GeneralIpgPresentationModel>) {
        ipgAdapter = GeneralIpgAdapter(add = ::setIpg)
        vBinding.recycelerview.adapter = ipgAdapter
        ipgAdapter.submitList(listOf(items[0]))
        vBinding.nextBtn.innerButton.isEnabled = true
    }

    /**
     * If the checkbox was checked, unchecking it fires the listener's unchecked branch, which
     * resets the adapter selection to index 0.
     */
    private fun setIpg(item: GeneralIpgPresentationModel?) {
        vBinding.textViewBazaryabLink.isChecked = false
        // A null pick is ignored and the earlier model is kept.
        item?.let {
            ipgModel = item
            vBinding.nextBtn.innerButton.isEnabled = true
        }
    }

    override fun renderState(state: UiState) {
        // Throws ClassCastException if the state is not an IpgState.
        val ipgState = state as IpgState
        ipgState.errorState?.let {
            showErrorState(it)
            vBinding.progressBar.hide()
        }
    }

    /**
     * Next is enabled only for an 11-character value that passes isValidPhone. An 11-character
     * value that fails shows the format error. Anything else, such as null or "0912", shows the
     * invalid-number error and disables next.
     */
    fun validatePhoneNumber(phone: String?) {
        vBinding.nextBtn.innerButton.isEnabled = when {
            hasValue(phone) && phone!!.length == 11 -> {
                if (isValidPhone(phone)) {
                    vBinding.inputTypeMobileNumber.error = null
                    true
                } else {
                    vBinding.inputTypeMobileNumber.error = getString(R.string.format_cell_phone_number)
                    false
                }
            }
            else -> {
                vBinding.inputTypeMobileNumber.error = getString(R.string.invalid_cell_phone_number)
                false
            }
        }
    }
}
