/*
 * Bottom sheet for editing the email held in the shared ReceiverViewModel. It checks the field as
 * the user types and disables the submit button while the text is invalid. It prefills the field
 * from mutableEmail and, on submit, writes the value back and closes. It ignores UI state.
 */
package com.obbelix.bimito.presentation.insurances.common.receiver.bottomsheet

import com.obbelix.bimito.presentation.insurances.common.ReceiverState
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import com.obbelix.bimito.presentation.base.BaseBottomSheet
import com.obbelix.bimito.R
import com.obbelix.bimito.presentation.insurances.common.receiver.ReceiverViewModel
import com.obbelix.bimito.common.extensions.disable
import com.obbelix.bimito.common.extensions.enable
import com.obbelix.bimito.databinding.BottomsheetEmailBinding
import com.obbelix.bimito.common.util.StringUtils

class EmailBottomSheet : BaseBottomSheet() {
    override val binding: BottomsheetEmailBinding get() = super.binding as BottomsheetEmailBinding

    /**
     * Scoped to receiver_nav_graph, so this sheet and the other screens in that graph share one
     * instance, and the saved email outlives the sheet.
     */
    override val viewModel: ReceiverViewModel by hiltNavGraphViewModels(R.id.receiver_nav_graph)

    override fun createBinding(): BottomsheetEmailBinding = BottomsheetEmailBinding.inflate(layoutInflater)


    /**
     * Left empty because the sheet does not react to UI state.
     */
    override fun renderState(state: com.obbelix.bimito.presentation.base.UiState) {
    }

   override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

       // The watcher is added before the field is prefilled, so the prefilled text is also checked
       // and the button state matches it.
       binding.emailField.editText?.addTextChangedListener(object : TextWatcher {
           override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
               // Do nothing
           }

           override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
               // Do nothing
           }

           override fun afterTextChanged(s: Editable?) {
               if (!s.isNullOrEmpty() && (s.length <= 2 || !StringUtils.isValidEmail(s.toString()))) {
                   binding.emailField.error = getString(R.string.invalid_email)
                   binding.sabtBtn.innerButton.disable()
               } else {
                   binding.emailField.error = null
                   binding.sabtBtn.innerButton.enable()
               }
           }
       })
       binding.emailField.editText?.setText(viewModel.mutableEmail.value)

       binding.sabtBtn.innerButton.setOnClickListener {
           // takeIf turns empty text into null, so clearing the field stores null rather than "".
           // The same value is also written to mutableEmail, which prefills the field the next
           // time the sheet opens.
           viewModel.setEmail(binding.emailField.editText?.text.toString().takeIf { it.isNotEmpty() })
           viewModel.mutableEmail.value = binding.emailField.editText?.text.toString().takeIf { it.isNotEmpty() }
           dismiss()
       }
    }

}
