/*
 * Shows a full-height bottom sheet where the user types a postal address, copying the text into
 * PostalAddressPickerViewModel and enabling the next button only while the text is acceptable.
 * onStart stretches the sheet and hands it to BottomSheetBehaviorHelper. onViewCreated fills the
 * field and the view model from the navigation argument, then wires up the title, the next button
 * and a text watcher. The stored address and the button stay in step: whenever the button is
 * disabled, the view model holds the empty string.
 */
package com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.postaladdresspickerbottomsheet

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.viewbinding.ViewBinding
import com.obbelix.bimito.common.util.BottomSheetBehaviorHelper
import com.obbelix.bimito.presentation.base.BaseBottomSheet as BaseBottomSheetFragment
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.postaladdresspickerbottomsheet.PostalAddressPickerBottomSheetArgs as PostalAddressPickerArgs
import com.obbelix.bimito.R
import com.obbelix.bimito.common.util.CoverCloseClickListener
import com.obbelix.bimito.databinding.BottomSheetPostalAddressPickerBinding
import com.obbelix.bimito.common.extensions.hasValue
import com.obbelix.bimito.common.extensions.showKeyboard
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.NextButtonClickListener as NextClickListener
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.EmailPickerState
import com.obbelix.bimito.common.util.StringUtils

@dagger.hilt.android.AndroidEntryPoint(BaseBottomSheetFragment::class) class PostalAddressPickerBottomSheet : Hilt_PostalAddressPickerBottomSheet() {

    private val navArgs: PostalAddressPickerArgs by navArgs()
    private val args get() = navArgs

    /**
     * Obtained through viewModels, so the instance is scoped to this fragment and kept across
     * configuration changes.
     */
    override val viewModel: PostalAddressPickerViewModel by viewModels<PostalAddressPickerViewModel>()

    /**
     * Ignores state; the views are driven only by the navigation argument and the text watcher set
     * up in onViewCreated.
     */
    override fun renderState(state: com.obbelix.bimito.presentation.base.UiState) {}

    override fun onStart() {
        super.onStart()
        // The sheet container is looked up in the dialog each time the fragment starts, and its
        // height is forced to MATCH_PARENT so the sheet fills the window.
        val bottomSheet = dialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        bottomSheet!!.layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
        // The remaining arguments are passed as given; BottomSheetBehaviorHelper defines what they
        // mean.
        BottomSheetBehaviorHelper.configure(bottomSheet, "from(view)", 3000, false, 3)
    }

    override fun createBinding(): ViewBinding {
        // Inflated without a parent. onViewCreated casts vBinding back to
        // BottomSheetPostalAddressPickerBinding, so the binding must be of this type.
        return BottomSheetPostalAddressPickerBinding.inflate(layoutInflater, null, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (vBinding as BottomSheetPostalAddressPickerBinding).outlinedPostalAddressFeild.requestFocus()
        // Focus moves to the address field and the keyboard opens as soon as the view exists.
        showKeyboard()
        // A non-empty argument is shown and accepted as it is, with the button enabled whatever
        // its length. For example, "Rome" enables the button here, but the watcher would disable
        // it after any edit.
        if (StringUtils.isNotNullOrEmpty(this.args.postalAddress)) {
            (vBinding as BottomSheetPostalAddressPickerBinding).outlinedPostalAddressFeild.setText(
                this.args.postalAddress
            )
            (vBinding as BottomSheetPostalAddressPickerBinding).nextBtn.innerButton
                .isEnabled = true
            viewModel.setPostalAddress(this.args.postalAddress)
        } else {
            viewModel.setPostalAddress("")
            (vBinding as BottomSheetPostalAddressPickerBinding).nextBtn.innerButton
                .isEnabled = false
        }
        (vBinding as BottomSheetPostalAddressPickerBinding).rootTitle.setOnClickListener(
            CoverCloseClickListener(
                this
            )
        )
        (vBinding as BottomSheetPostalAddressPickerBinding).nextBtn.innerButton
            .setOnClickListener(NextClickListener(this))
        (vBinding as BottomSheetPostalAddressPickerBinding).outlinedPostalAddressFeild.addTextChangedListener(
            object : TextWatcher {
                // Left empty; only afterTextChanged reacts to edits.
                override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                }

                // Registered after the setText above, so the argument text does not pass through
                // this check; every later edit does.
                override fun afterTextChanged(editable: Editable?) {
                    if (editable.hasValue()) {
                        // Only text longer than four characters counts: "12345" is stored and
                        // enables the button, while "1234" falls through to the reset below.
                        if (editable!!.length > 4) {
                            viewModel.setPostalAddress(editable.toString())
                            (vBinding as BottomSheetPostalAddressPickerBinding).nextBtn.innerButton
                                .isEnabled = true
                            // Returning here skips the reset that follows.
                            return
                        }
                    }
                    // Reached for null, empty or short text; the stored address becomes empty
                    // rather than keeping the partial text.
                    viewModel.setPostalAddress("")
                    (vBinding as BottomSheetPostalAddressPickerBinding).nextBtn.innerButton
                        .isEnabled = false
                }
            })
    }

    private companion object {
        private const val DEFAULT_INDEX = 0
    }
}
