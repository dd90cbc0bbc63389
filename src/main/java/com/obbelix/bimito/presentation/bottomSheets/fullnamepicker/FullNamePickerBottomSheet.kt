/*
 * Shows a bottom sheet that lists saved full names and lets the user pick one, edit one, delete
 * one or type a new first and last name. Adapter callbacks and input listeners call into the
 * viewModel. The viewModel sends effects back through `effects`, and `handleEffects` turns them
 * into a fragment result under `args.resultKey` or into prefilled inputs. Names from
 * `namesLiveData` go to the adapter, and `stateLiveData` drives toasts and errors. The `isValid`
 * flow enables the register button. `setInitialValues` runs with the passed name before
 * `getFullNames` loads the list.
 */
package com.obbelix.bimito.presentation.bottomSheets.fullnamepicker

import com.obbelix.bimito.presentation.bottomSheets.fullnamepicker.FullNamePickerAdapter
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obbelix.bimito.R
import dagger.hilt.android.AndroidEntryPoint
import com.obbelix.bimito.databinding.BottomSheetFullNamePickerBinding
import com.obbelix.bimito.presentation.bottomSheets.fullnamepicker.FULL_NAME_PICKER_RESULT_KEY
import com.obbelix.bimito.common.extensions.closeBottomSheet
import com.obbelix.bimito.common.extensions.setResult
import com.obbelix.bimito.common.extensions.setResultListener
import com.obbelix.bimito.common.extensions.show
import com.obbelix.bimito.common.extensions.showError
import com.obbelix.bimito.common.extensions.showToast
import com.obbelix.bimito.presentation.base.BaseBottomSheet
import com.obbelix.bimito.presentation.base.UiState
import com.obbelix.bimito.presentation.bottomSheets.fullnamepicker.FullNamePickerBottomSheetArgs as FullNamePickerArgs
import com.obbelix.bimito.presentation.bottomSheets.fullnamepicker.FullNamePickerState
import com.obbelix.bimito.common.util.BottomSheetBehaviorHelper
import kotlinx.coroutines.launch
import com.obbelix.bimito.common.extensions.containsInvalidChars
import com.obbelix.bimito.common.extensions.isValidName

@AndroidEntryPoint(BaseBottomSheet::class)
class FullNamePickerBottomSheet : Hilt_FullNamePickerBottomSheet() {

    /**
     * The base sheet holds the binding built by `createBinding`, so this cast holds as long as
     * `createBinding` inflates this binding type.
     */
    override val vBinding: BottomSheetFullNamePickerBinding get() = super.vBinding as BottomSheetFullNamePickerBinding

    private val viewModelLazy: Lazy<FullNamePickerViewModel> = viewModels()
    override val viewModel: FullNamePickerViewModel get() = viewModelLazy.value

    private val argsLazy: Lazy<FullNamePickerArgs> = navArgs()
    private val args: FullNamePickerArgs get() = argsLazy.value

    /**
     * Set in `onViewCreated` before the observers are registered, so `handleErrorState` never
     * reads it uninitialised.
     */
    private lateinit var adapter: FullNamePickerAdapter

    override fun onStart() {
        super.onStart()
        val bottomSheet = dialog?.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
        // The height is set to MATCH_PARENT before the behavior is configured, so the sheet can
        // take the whole window.
        bottomSheet!!.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        // Expands the sheet to full height
        BottomSheetBehaviorHelper.configure(bottomSheet, "from(view)", 3000, false, 3)
    }

    override fun createBinding() = BottomSheetFullNamePickerBinding.inflate(layoutInflater)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = FullNamePickerAdapter().apply {
            // A null or empty name shows the not-found error instead of sending an effect. Any
            // other name becomes NameSelected, which `handleEffects` returns as a fragment result
            // before closing the sheet.
            onNameSelected = { name ->
                if (name.isNullOrEmpty()) {
                    viewModel.showNotFoundError()
                } else {
                    viewModel.sendEffect(FullNamePickerViewModel.FullNamePickerEffect.NameSelected(name))
                }
            }
            // Null or empty names are ignored, so the viewModel only ever gets a real name to
            // delete.
            onNameDeleted = { name -> if (!name.isNullOrEmpty()) viewModel.onDeleteFullName(name) }
            onNameChanged = { name ->
                if (name.isNullOrEmpty()) {
                    viewModel.showNotFoundError()
                } else {
                    viewModel.sendEffect(FullNamePickerViewModel.FullNamePickerEffect.NameChanged(name))
                }
            }
        }

        vBinding.recyclerviewFullName.apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            setHasFixedSize(true)
            adapter = this@FullNamePickerBottomSheet.adapter
        }

        // All three observers are bound to `viewLifecycleOwner`, so they detach when the view is
        // destroyed, even though the sheet object lives on.
        viewModel.effects.observe(viewLifecycleOwner, ::handleEffects)
        viewModel.namesLiveData.observe(viewLifecycleOwner, ::handleErrorState)
        viewModel.stateLiveData.observe(viewLifecycleOwner, ::handleUiState)

        // A name returned under "delete_bottom_sheet" goes to the same `onDeleteFullName` call as
        // the adapter's delete callback.
        setResultListener<String>(R.id.fullNamePickerBottomSheet, "delete_bottom_sheet") { name ->
            viewModel.onDeleteFullName(name)
        }

        vBinding.textViewTitle.text = args.title
        // The description view is shown only when the text is non-empty; otherwise it keeps its
        // layout visibility.
        if (args.description.isNotEmpty()) {
            vBinding.textViewDescription.show()
            vBinding.textViewDescription.text = args.description
        }

        viewModel.setInitialValues(args.fullName)
        viewModel.getFullNames()

        vBinding.textViewTitle.setOnClickListener {
            viewModel.showInputs()
        }

        // Trimmed input must be at least 3 characters, free of invalid characters and pass
        // `isValidName`. For example, "Al" fails the length check, so the error is shown and
        // `validateFirstName("")` is sent. When the field is emptied, neither branch runs, so the
        // viewModel keeps the last value it was sent.
        vBinding.editTextFirstName.doAfterTextChanged {
            vBinding.editTextFirstName.text.toString().trim().apply {
                val isValid = this.isNotEmpty() && this.length > 2
                        && !this.containsInvalidChars()
                        && this.isValidName()
                if (this.isNotEmpty()) {
                    if (!isValid) {
                        vBinding.inputLayoutFirstName.error = getString(R.string.name_validation)
                        viewModel.validateFirstName("")
                    } else {
                        vBinding.inputLayoutFirstName.error = null
                        viewModel.validateFirstName(this)
                    }
                }
            }
        }

        // Same rules as the first name, with the family validation message and `validateLastName`.
        vBinding.editTextLastname.doAfterTextChanged {
            vBinding.editTextLastname.text.toString().trim().apply {
                val isValid = this.isNotEmpty() && this.length > 2
                        && !this.containsInvalidChars()
                        && this.isValidName()
                if (this.isNotEmpty()) {
                    if (!isValid) {
                        vBinding.inputLayoutLastName.error = getString(R.string.family_validation)
                        viewModel.validateLastName("")
                    } else {
                        vBinding.inputLayoutLastName.error = null
                        viewModel.validateLastName(this)
                    }
                }
            }
        }

        vBinding.buttonRegister.innerButton.setOnClickListener {
            // The save checkbox state is passed along so the viewModel can decide whether to store
            // the name.
            viewModel.fullNameSelectedValidated(vBinding.checkboxSave.isChecked)
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is RESUMED. It is cancelled on pause and
            // restarted on resume.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.isValid.collect {
                    vBinding.buttonRegister.innerButton.isEnabled = it
                }
            }
        }
    }

    /**
     * Any state that is not a FullNamePickerState makes this cast throw ClassCastException.
     */
    override fun renderState(state: UiState) = handleUiState(state as FullNamePickerState)

    /** The names saved so far, in the list. */
    private fun handleErrorState(names: List<String>) {
        adapter.submit(names)
    }

    private fun handleUiState(state: FullNamePickerState) {
        // An empty message skips the toast. An error with an empty message is likewise not shown.
        if (state.message.isNotEmpty()) {
            showToast(state.message)
        }
        state.error?.let {
            if (it.message.isNotEmpty()) showError(it.message)
        }
    }

    private fun handleEffects(effect: FullNamePickerViewModel.FullNamePickerEffect) {
        when (effect) {
            is FullNamePickerViewModel.FullNamePickerEffect.NameSelected -> {
                setResult(args.resultKey, effect.fullName)
                closeBottomSheet()
            }
            is FullNamePickerViewModel.FullNamePickerEffect.NameChanged -> {
                // The name is split on single spaces and the first token becomes the first name.
                // For "First Middle Last", the first name is "First" and removePrefix plus trim
                // gives "Middle Last". With no space at all, the last name comes out empty.
                val fullName = effect.fullName.split(" ")
                // Each `setText` below fires the matching text watcher, so both fields are
                // validated again and sent to the viewModel after these initial values are set.
                viewModel.setInitialValues(effect.fullName)
                vBinding.editTextFirstName.setText(fullName[0])
                vBinding.editTextLastname.setText(effect.fullName.removePrefix(fullName[0]).trim())
                vBinding.textViewTitle.text = getString(R.string.add_full_name)
            }
        }
    }
}
