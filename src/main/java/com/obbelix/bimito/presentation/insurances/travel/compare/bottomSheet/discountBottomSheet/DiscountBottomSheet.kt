/*
 * Shows a bottom sheet where the user enters a discount code kept in the shared CompareViewModel.
 * setUpViews labels the input and attaches a watcher that copies each edit into discountCode and
 * picks sabtBtn or deleteBtn from discountApplied. It then fills the field from the stored code,
 * wires both buttons to DiscountButtonClickListener and observes discountApplied through
 * DiscountStateObserver. renderState is left empty.
 */
package com.obbelix.bimito.presentation.insurances.travel.compare.bottomSheet.discountBottomSheet

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.view.isVisible
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import com.obbelix.bimito.R
import com.obbelix.bimito.presentation.insurances.travel.compare.CompareViewModel
import com.obbelix.bimito.databinding.DiscountBottomSheetBinding
import com.obbelix.bimito.presentation.base.BaseBottomSheet as BaseDiscountBottomSheet
import com.obbelix.bimito.presentation.insurances.travel.compare.bottomSheet.discountBottomSheet.DiscountButtonClickListener
import com.obbelix.bimito.presentation.insurances.travel.compare.bottomSheet.discountBottomSheet.DiscountStateObserver
import com.obbelix.bimito.presentation.insurances.travel.compare.bottomSheet.ComparePageState
import com.obbelix.bimito.common.util.BooleanUtils
import java.util.Locale

class DiscountBottomSheet : BaseDiscountBottomSheet<DiscountBottomSheetBinding, ComparePageState, CompareViewModel>() {

    companion object {
        const val INITIAL_INDEX = 0
    }

    /**
     * Scoped to the nested_navigation_travel_inquiry graph, so screens in that graph that request
     * CompareViewModel this way share one instance, and the entered code outlives this sheet.
     */
    private val viewModelLazy =
        hiltNavGraphViewModels<CompareViewModel>(R.id.nested_navigation_travel_inquiry)


    override fun createBinding(): DiscountBottomSheetBinding {
        return DiscountBottomSheetBinding.inflate(layoutInflater)
    }

    override fun renderState(
        state: ComparePageState
    ) {

    }

    override fun setUpViews(view: View, savedInstanceState: Bundle?) {
        // The shared texts also mention a referral code ("یا کد معرف"), which is dropped here
        vBinding.title.text = context?.getString(R.string.discount_title)?.replace("یا کد معرف", "")

        // Unlike the title, the removed text here includes the leading space, so no gap is left
        // behind; if the resource wording differs, replace changes nothing.
        vBinding.discountInput.editText?.hint =
            context?.getString(R.string.discount_title_description)?.replace(" یا کد معرف", "")
        vBinding.discountInput.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Visibility follows discountApplied, not the text, so while a code is applied only
            // deleteBtn shows, even during editing.
            override fun afterTextChanged(editable: Editable?) {
                if (BooleanUtils.isTrue(getViewModel().discountApplied.value)) {
                    vBinding.sabtBtn.isVisible = false
                    vBinding.deleteBtn.isVisible = true
                } else {
                    vBinding.sabtBtn.isVisible = true
                    vBinding.deleteBtn.isVisible = false
                }
                // Lowercased with Locale.ROOT, so "SUMMER" and "summer" are stored as the same
                // "summer" on any device locale.
                getViewModel().discountCode.value =
                    editable.toString().lowercase(
                        Locale.ROOT
                    )
                // An empty field leaves sabtBtn visible but disabled.
                vBinding.sabtBtn.isEnabled = editable.toString().isNotEmpty()
            }
        })
        // Runs after the watcher is attached, so restoring the saved code also sets the buttons
        // and writes the same lowercased value back into discountCode.
        vBinding.discountInput.editText?.setText(getViewModel().discountCode.value)
        vBinding.sabtBtn.setOnClickListener(DiscountButtonClickListener(this, 0))
        vBinding.deleteBtn.setOnClickListener(DiscountButtonClickListener(this, 1))
        // Tied to viewLifecycleOwner, so the observer is removed when the sheet's view is
        // destroyed.
        getViewModel().discountApplied.observe(viewLifecycleOwner, DiscountStateObserver(this))

    }

    override fun getViewModel() = viewModelLazy.value

}
