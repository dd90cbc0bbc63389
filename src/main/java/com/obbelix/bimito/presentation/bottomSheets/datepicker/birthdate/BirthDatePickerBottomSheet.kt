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
import extensions.setResultListener
import extensions.showErrorMessage
import extensions.showMessage
import helpers.BottomSheetBehaviorHelper
import helpers.OnClickListener
import listeners.OnHandleClickListener
import databinding.BirthDatePickerBinding
import persiandate.PersianDate
import bottomsheet.BaseBottomSheet
import bottomsheet.BirthDatePickerBottomSheetArgs
import bottomsheet.BirthDatePickerState
import adapters.BirthDateAdapter
import observers.ErrorObserver
import observers.ViewStateObserver
import uistate.UiState
import utils.StringUtils

class BirthDatePickerBottomSheet :
    BaseBottomSheet<BirthDatePickerBottomSheetArgs, BirthDatePickerViewModel, BirthDatePickerBinding>() {


    private val viewModelDelegate by viewModels<BirthDatePickerViewModel>()
    override val viewModel: BirthDatePickerViewModel
        get() = viewModelDelegate
    private val argsDelegate by navArgs<BirthDatePickerBottomSheetArgs>()
    val args: BirthDatePickerBottomSheetArgs
        get() = argsDelegate

    private lateinit var adapter: BirthDateAdapter

    override fun createBinding(): BirthDatePickerBinding {
        return BirthDatePickerBinding.inflate(layoutInflater, null, false)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        // The picker only offers years from 1300 to 1450 in the Persian calendar, so a passed date
        // outside that span may not display as given.
        binding.datePicker.setMinYear(1300)
        binding.datePicker.setMaxYear(1450)
        if (StringUtils.isNotNullOrEmpty(args.birthDate)) {
            val birthDate = args.birthDate
            // The birth date argument is expected as year/month/day separated by slashes; fewer
            // than three parts or a non-numeric part throws here.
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
            // An empty or null date from a row shows the not-found error instead of posting an
            // event.
            onSaveClick = { birthDate ->
                if (birthDate.isNullOrEmpty()) {
                    viewModel.showNotFoundError()
                } else {
                    viewModel.events.post(BirthDatePickerViewModel.Event.Save(birthDate))
                }
            }
            onDeleteClick = { birthDate ->
                if (birthDate.isNullOrEmpty()) {
                    viewModel.showNotFoundError()
                } else {
                    viewModel.events.post(BirthDatePickerViewModel.Event.Delete(birthDate))
                }
            }
        }
        val layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        with(binding.recyclerviewBirthDate) {
            this.layoutManager = layoutManager
            setHasFixedSize(true)
            adapter = this@BirthDatePickerBottomSheet.adapter
        }
        viewModel.events.observe(viewLifecycleOwner, ErrorObserver(this))
        viewModel.birthDatesLiveData.observe(viewLifecycleOwner, ViewStateObserver(this))
        // Results sent back under the "delete_bottom_sheet" key are routed to the view model as
        // deletions of that birth date.
        setResultListener<String>(R.id.birthDatePickerBottomSheet, "delete_bottom_sheet") { birthDate ->
            viewModel.onDeleteBirthDate(birthDate)
        }
        binding.textViewTitleSave.text = args.title
        // Observers are attached before loading so the first result is rendered.
        viewModel.getBirthDates()
        binding.textViewTitleSave.setOnClickListener(OnClickListener(this))
        binding.buttonRegister.innerButton.setOnClickListener(OnHandleClickListener(this))
    }

    override fun render(uiState: UiState) {
        // Only BirthDatePickerState is expected here; any other state type throws a cast
        // exception.
        uiState as BirthDatePickerState
        with(uiState) {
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
        // The non-null assertion assumes the dialog has been created and contains the standard
        // bottom sheet container by onStart; otherwise this throws.
        val bottomSheet = dialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
        // Forcing full height lets the sheet fill the screen instead of wrapping its content.
        bottomSheet.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        BottomSheetBehaviorHelper.setupBehavior(bottomSheet, "from(view)", 3000, false, 3)
    }

}
