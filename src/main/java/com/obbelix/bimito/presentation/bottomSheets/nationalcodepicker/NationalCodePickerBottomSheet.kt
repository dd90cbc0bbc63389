/*
 * A full-height bottom sheet where the user types a national code or picks one from a saved list.
 * The saved list arrives through ErrorObserver into onObserved and fills the adapter. The
 * adapter's delete and save taps become view-model events, which come back through onEvent. A save
 * hands the code to the caller under navArgs.resultKey and closes the sheet. Typed input is
 * checked on every edit, and the register button sends the text together with the save checkbox.
 * State from the view model fills the field once and shows any message or error.
 */
package com.obbelix.bimito.presentation.bottomSheets.nationalcodepicker

import com.obbelix.bimito.presentation.bottomSheets.nationalcodepicker.NationalCodeAdapter
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.obbelix.bimito.R
import com.obbelix.bimito.common.extensions.isValidNationalCode
import com.obbelix.bimito.common.extensions.setResult
import com.obbelix.bimito.presentation.base.UiState
import dagger.hilt.android.AndroidEntryPoint
import com.obbelix.bimito.databinding.NationalCodePickerBinding
import com.obbelix.bimito.common.util.ContextUtils
import com.obbelix.bimito.common.extensions.setResultListener
import com.obbelix.bimito.presentation.base.ErrorObserver
import com.obbelix.bimito.presentation.base.BaseBottomSheet
import com.obbelix.bimito.presentation.bottomSheets.nationalcodepicker.NationalCodePickerBottomSheetArgs as NationalCodeNavArgs
import com.obbelix.bimito.presentation.bottomSheets.nationalcodepicker.NationalCodePickerState

@AndroidEntryPoint(BaseBottomSheet::class)
class NationalCodePickerBottomSheet : Hilt_NationalCodePickerBottomSheet(), ErrorObserver.Receiver {

  /**
   * The base class's binding is cast to this type, and that cast only holds because createBinding
   * inflates a NationalCodePickerBinding.
   */
  override val vBinding: NationalCodePickerBinding get() = super.vBinding as NationalCodePickerBinding

  private val navArgs: NationalCodeNavArgs by navArgs()
  /**
   * Assigned in initViews, so onObserved throws if the list is delivered before the views are set
   * up.
   */
  private lateinit var adapter: NationalCodeAdapter
  override val viewModel: NationalCodePickerViewModel by viewModels()

  companion object {
    private const val DEFAULT_INDEX = 0
  }

  override fun onStart() {
    super.onStart()
    // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the sheet container fills the parent's height.
    val heightInPixels = -1
    // The `!!` throws if the dialog or its design_bottom_sheet container is missing, which is why
    // this runs in onStart after the dialog exists.
    val view = dialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
    view.layoutParams.height = heightInPixels
    // Open the sheet fully expanded
    BottomSheetBehavior.from(view).apply {
      peekHeight = 3000
      // Without this, a downward swipe could hide the sheet instead of leaving it open.
      isHideable = false
      state = BottomSheetBehavior.STATE_EXPANDED
    }
  }

  override fun createBinding(): NationalCodePickerBinding {
    return NationalCodePickerBinding.inflate(layoutInflater, null, false)
  }

  override fun initViews(
    view: View,
    savedInstanceState: Bundle?
  ) {
    adapter = NationalCodeAdapter().apply {
      // A null or empty code triggers showError rather than an event, and the save callback below
      // does the same.
      onDeleteClick = { nationalCode ->
        if (nationalCode.isNullOrEmpty().not()) {
          // The check above already rules out null, so this let only unwraps the value for the
          // event.
          nationalCode?.let {
            viewModel.publishEvent(NationalCodePickerViewModel.Event.NationalCodeDeleteRequested(it))
          }
        } else {
          viewModel.showError()
        }
      }

      onSaveClick = { nationalCode ->
        if (nationalCode.isNullOrEmpty().not()) {
          nationalCode?.let {
            viewModel.publishEvent(NationalCodePickerViewModel.Event.NationalCodeSaveRequested(it))
          }
        } else {
          viewModel.showError()
        }
      }
    }
    vBinding.recyclerviewNationalCode.apply {
      layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
      setHasFixedSize(true)
      adapter = this@NationalCodePickerBottomSheet.adapter
    }
    // Wraps this sheet as an ErrorObserver.Receiver, so the saved-code list is delivered to
    // onObserved.
    viewModel.nationalCodesLiveData.observe(viewLifecycleOwner, ErrorObserver(this))
    viewModel.stateLiveData.observe(viewLifecycleOwner, ::consumeState)
    // A code returned by another sheet under the "delete_bottom_sheet" key goes straight to the
    // view model for deletion.
    setResultListener<String>(R.id.nationalCodePickerBottomSheet, "delete_bottom_sheet") { nationalCode -> viewModel.onDeleteNationalCode(nationalCode) }
    vBinding.textViewTitle.text = navArgs.title
    // The code passed in the navigation arguments is given to the view model before the saved list
    // is loaded.
    viewModel.setNationalCode(navArgs.nationalCode)
    viewModel.getNationalCodes()
    vBinding.textViewTitle.setOnClickListener { dismiss() }
    vBinding.editTextNationalCode.addTextChangedListener(object : TextWatcher {
      override fun onTextChanged(
        sequence: CharSequence?,
        start: Int,
        before: Int,
        count: Int
      ) {
      }

      override fun afterTextChanged(editable: Editable?) {
        val currentLength = editable.toString().length
        // Non-empty invalid text disables the button, shows the error and returns early.
        // Otherwise, for example after clearing the field to "", the button is enabled only if the
        // text is non-empty and the error is removed.
        if (currentLength > 0) {
          val text = editable.toString()
          if (text.isNotEmpty() && !isValidNationalCode(text)) {
            vBinding.buttonRegister.innerButton.isEnabled = false
            vBinding.inputLayoutNationalCode.apply {
              isErrorEnabled = true
              error = getString(R.string.invalid_national_code)
            }
            return
          }
        }
        vBinding.apply {
          buttonRegister.innerButton.isEnabled = editable.toString().isNotEmpty()
          inputLayoutNationalCode.error = null
          inputLayoutNationalCode.isErrorEnabled = false
        }
      }

      override fun beforeTextChanged(
        sequence: CharSequence?,
        start: Int,
        count: Int,
        after: Int
      ) {
      }
    })
    vBinding.buttonRegister.innerButton.setOnClickListener {
      // Sends the raw field text as it stands, plus whether the user ticked to save it.
      viewModel.onEvent(NationalCodeUiEvent.GetNationalCode(vBinding.editTextNationalCode.text.toString(), vBinding.checkboxSave.isChecked))
    }
  }

  /** The saved codes (from nationalCodesLiveData). */
  override fun onObserved(value: Any?) {
    @Suppress("UNCHECKED_CAST")
    (value as? List<String>)?.let { adapter.submit(it) }
  }

  /** A code chosen (handed back under the caller's key) or to be deleted. */
  override fun onEvent(event: Any) {
    when (event) {
      is NationalCodePickerViewModel.Event.NationalCodeSaveRequested -> {
        // The result is set before dismiss so the caller receives the chosen code under its own
        // key.
        setResult(navArgs.resultKey, event.nationalCode)
        dismiss()
      }
      is NationalCodePickerViewModel.Event.NationalCodeDeleteRequested -> viewModel.onDeleteNationalCode(event.nationalCode)
      else -> super.onEvent(event)
    }
  }

  /**
   * Throws ClassCastException if the base ever passes a different UiState.
   */
  override fun renderState(state: UiState) = consumeState(state as NationalCodePickerState)

  private fun consumeState(state: NationalCodePickerState) {
    // The field is filled only while empty, so a repeated state never overwrites what the user has
    // typed.
    if (state.nationalCode.isNotEmpty() && vBinding.editTextNationalCode.text.isNullOrEmpty()) {
      vBinding.editTextNationalCode.setText(state.nationalCode)
    }
    if (state.message.isNotEmpty()) ContextUtils.showMessage(this, state.message)
    // An error with an empty message is ignored.
    state.error?.let { if (it.message.isNotEmpty()) ContextUtils.showErrorMessage(this, it.message) }
  }
}
