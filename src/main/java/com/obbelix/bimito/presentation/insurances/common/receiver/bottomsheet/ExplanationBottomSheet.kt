/*
 * Lets the user write a free-text explanation in a full-height bottom sheet and hands it to the
 * ReceiverViewModel shared across the receiver navigation graph. onStart sizes and configures the
 * dialog's sheet container. onViewCreated prefills the field from mutableDescription and wires the
 * listeners. onClick stores the trimmed text when register is pressed, then closes the sheet.
 */
package com.obbelix.bimito.presentation.insurances.common.receiver.bottomsheet

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import com.obbelix.bimito.R
import com.obbelix.bimito.presentation.insurances.common.receiver.ReceiverViewModel
import dagger.hilt.android.AndroidEntryPoint
import com.obbelix.bimito.databinding.BottomsheetExplanationBinding
import com.obbelix.bimito.common.extensions.enable
import com.obbelix.bimito.common.util.OnHandleClickListener
import com.obbelix.bimito.common.util.BottomSheetBehaviorHelper
import com.obbelix.bimito.common.util.OnClickListener
import com.obbelix.bimito.presentation.base.BaseBottomSheet
import com.obbelix.bimito.presentation.insurances.common.ReceiverState

class ExplanationBottomSheet : BaseBottomSheet(), View.OnClickListener {
    private val requireBinding get() = binding as BottomsheetExplanationBinding
    /**
     * Scoped to receiver_nav_graph, so this sheet reads and writes the same ReceiverViewModel
     * instance as the other screens in that graph.
     */
    private val receiverViewModel: ReceiverViewModel by hiltNavGraphViewModels(R.id.receiver_nav_graph)

    override fun onStart() {
        super.onStart()
        // Stretch the sheet container to full height and configure its behavior
        dialog?.run {
            (findViewById<View>(R.id.design_bottom_sheet) as FrameLayout).run {
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                // Configures the behavior of this same container after its height has been set to
                // MATCH_PARENT.
                BottomSheetBehaviorHelper.configure(this, "from(view)", 3000, false, 3)
            }
        }
    }

    override fun createBinding() = BottomsheetExplanationBinding.inflate(layoutInflater)

    override val viewModel get() = receiverViewModel

    /**
     * Nothing is drawn from UI state; the sheet reads mutableDescription only once, when its view
     * is created.
     */
    override fun renderState(state: com.obbelix.bimito.presentation.base.UiState) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(requireBinding.editTextExplanation) {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                // Any edit, including one that empties the field, enables the register button, and
                // nothing here disables it again.
                override fun afterTextChanged(s: Editable?) {
                    with(requireBinding.sabtBtn.innerButton) {
                        enable()
                    }
                }
            })
        }
        // This runs after the watcher is attached, so prefilling a saved description also fires
        // afterTextChanged and enables the button.
        requireBinding.editTextExplanation.setText(viewModel.mutableDescription.value)

        requireBinding.sabtBtn.innerButton.setOnClickListener(OnClickListener(this))
        requireBinding.textViewTitle.setOnClickListener(OnHandleClickListener(this))
    }

    /** Register keeps the explanation (an empty one clears it); the title closes the sheet. */
    override fun onClick(v: View) {
        if (v === requireBinding.sabtBtn.innerButton)
            // Trimming turns an explanation of only spaces into an empty string, while a null text
            // is passed on as null.
            viewModel.setDescription(requireBinding.editTextExplanation.text?.toString()?.trim())
        // Both listeners reach this line, so tapping the title closes the sheet without saving.
        dismiss()
    }
}
