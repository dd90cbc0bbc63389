/*
 * Shows a date-wheel bottom sheet next to a list of saved dates. The wheels can be prefilled from
 * a slash-separated argument. The view model's list feeds the adapter through onObserved, and
 * adapter taps and the confirm button become view-model events. A Save event hands the date back
 * under args.resultKey and closes the sheet. Deletes come either from the adapter or as a
 * "delete_bottom_sheet" result from another sheet, and both end in onDeleteBirthDate.
 */
package com.obbelix.bimito.presentation.bottomSheets.datepicker.birthdate

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obbelix.bimito.R
import com.obbelix.bimito.common.extensions.setResult
import dagger.hilt.android.AndroidEntryPoint
import com.obbelix.bimito.common.extensions.setResultListener
import com.obbelix.bimito.common.extensions.showErrorMessage
import com.obbelix.bimito.common.extensions.showMessage
import com.obbelix.bimito.common.util.BottomSheetBehaviorHelper
import com.obbelix.bimito.common.util.OnClickListener
import com.obbelix.bimito.common.util.OnHandleClickListener
import com.obbelix.bimito.databinding.BirthDatePickerBinding
import com.obbelix.bimito.presentation.bottomSheets.datepicker.birthdate.PersianDate
import com.obbelix.bimito.presentation.base.BaseBottomSheet
import com.obbelix.bimito.presentation.bottomSheets.datepicker.birthdate.BirthDatePickerBottomSheetArgs
import com.obbelix.bimito.presentation.bottomSheets.datepicker.birthdate.BirthDatePickerState
import com.obbelix.bimito.presentation.bottomSheets.datepicker.birthdate.BirthDateAdapter
import com.obbelix.bimito.presentation.base.ErrorObserver
import com.obbelix.bimito.presentation.base.ViewStateObserver
import com.obbelix.bimito.presentation.base.UiState
import com.obbelix.bimito.common.util.StringUtils

@AndroidEntryPoint(BaseBottomSheet::class)
class BirthDatePickerBottomSheet : Hilt_BirthDatePickerBottomSheet(), ErrorObserver.Receiver, View.OnClickListener {

    /**
     * Narrows the base binding, which createBinding supplies, to this layout's type.
     */
    override val binding: BirthDatePickerBinding get() = super.binding as BirthDatePickerBinding


    private val viewModelDelegate by viewModels<BirthDatePickerViewModel>()
    override val viewModel: BirthDatePickerViewModel
        get() = viewModelDelegate
    private val argsDelegate by navArgs<BirthDatePickerBottomSheetArgs>()
    val args: BirthDatePickerBottomSheetArgs
        get() = argsDelegate

    /**
     * Assigned in onViewCreated before the list observer is registered, so onObserved finds it set
     * when the list arrives.
     */
    private lateinit var adapter: BirthDateAdapter

    override fun createBinding(): BirthDatePickerBinding {
        return BirthDatePickerBinding.inflate(layoutInflater, null, false)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        binding.datePicker.setMinYear(1300)
        binding.datePicker.setMaxYear(1450)
        // The argument must split on "/" into at least three numeric parts, or the indexing or
        // toInt throws; for example "1370/5/12" passes 1370, 5 and 12 to setDate in that order.
        if (StringUtils.isNotNullOrEmpty(args.birthDate)) {
            val birthDate = args.birthDate
            val dates = birthDate.split("/")
            val date = PersianDate()
            date.setDate(
                dates[0].toInt(),
                dates[1].toInt(),
                dates[2].toInt()
            )
            binding.datePicker.setDisplayPersianDate(date)
        }
        adapter = BirthDateAdapter()
        with(adapter) {
            // Both callbacks turn a missing date into the not-found error and otherwise raise the
            // Save or Delete event that onEvent handles.
            onSaveClick = { birthDate ->
                if (birthDate.isNullOrEmpty()) {
                    viewModel.showNotFoundError()
                } else {
                    viewModel.sendEvent(BirthDatePickerViewModel.Event.Save(birthDate))
                }
            }
            onDeleteClick = { birthDate ->
                if (birthDate.isNullOrEmpty()) {
                    viewModel.showNotFoundError()
                } else {
                    viewModel.sendEvent(BirthDatePickerViewModel.Event.Delete(birthDate))
                }
            }
        }
        val layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        with(binding.recyclerviewBirthDate) {
            this.layoutManager = layoutManager
            setHasFixedSize(true)
            adapter = this@BirthDatePickerBottomSheet.adapter
        }
        // Registered after the adapter exists and before getBirthDates runs, so the fetched list
        // has an observer when it arrives.
        viewModel.birthDatesLiveData.observe(viewLifecycleOwner, ViewStateObserver(this))
        // Another sheet reports a date to delete under "delete_bottom_sheet". It goes straight to
        // onDeleteBirthDate, without the empty check the adapter callback makes.
        setResultListener<String>(R.id.birthDatePickerBottomSheet, "delete_bottom_sheet") { birthDate ->
            viewModel.onDeleteBirthDate(birthDate)
        }
        binding.textViewTitleSave.text = args.title
        viewModel.getBirthDates()
        // The title and the register button share onClick, which ignores the title's id, so only
        // the button confirms a date.
        binding.textViewTitleSave.setOnClickListener(OnClickListener(this))
        binding.buttonRegister.innerButton.setOnClickListener(OnHandleClickListener(this))
    }

    /** The saved dates (from birthDatesLiveData). */
    override fun onObserved(value: Any?) {
        // as? only checks for a List because element types are erased, hence the suppression; a
        // null or non-list value is ignored.
        @Suppress("UNCHECKED_CAST")
        (value as? List<String>)?.let { adapter.submit(it) }
    }

    /** Confirm: the date on the wheels (saved first when "save" is ticked). */
    override fun onClick(view: View) {
        if (view.id != R.id.text_view_title_save) {
            // The wheel date's string form is what gets saved and handed back.
            DateSelectedHandler(this).invoke(binding.datePicker.getDisplayPersianDate().toString())
        }
    }

    /** A date chosen (handed back under the caller's key) or to be deleted. */
    override fun onEvent(event: Any) {
        when (event) {
            is BirthDatePickerViewModel.Event.Save -> {
                setResult(args.resultKey, event.birthDate)
                dismiss()
            }
            is BirthDatePickerViewModel.Event.Delete -> viewModel.onDeleteBirthDate(event.birthDate)
            else -> super.onEvent(event)
        }
    }

    override fun renderState(uiState: UiState) {
        // Any other state type throws ClassCastException here.
        uiState as BirthDatePickerState
        with(uiState) {
            // The plain message and the error message are shown independently, and empty texts are
            // skipped.
            if (message.isNotEmpty()) {
                showMessage(message)
            }
            error?.let {
                if (it.message.isNotEmpty()) {
                    showErrorMessage(message = it.message)
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs after super.onStart, once the dialog exists; without a dialog or its
        // design_bottom_sheet view the !! throws. The sheet is stretched to full height before the
        // helper configures its behaviour.
        val bottomSheet = dialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
        bottomSheet.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        BottomSheetBehaviorHelper.configure(bottomSheet, "from(view)", 3000, false, 3)
    }

}
