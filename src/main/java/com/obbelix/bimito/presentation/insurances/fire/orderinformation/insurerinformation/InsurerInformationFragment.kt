/*
 * Shows the insurer's full name, mobile number, national code and birth date as list rows, and
 * walks the user through filling the empty ones with bottom sheets. On view creation, values are
 * copied from the shared view model into this screen's view model. When all four are present, the
 * rows are filled and the list is republished. Otherwise the first empty field, in the order name,
 * mobile, national code, birth date, fires an event that opens its sheet. Each sheet result is
 * written to both view models and updates its row, then opens the next sheet if that field is
 * still empty, and every list change re-checks whether the continue button may be enabled.
 */
package com.obbelix.bimito.presentation.insurances.fire.orderinformation.insurerinformation

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.obbelix.bimito.common.util.CoverCloseClickListener
import com.obbelix.bimito.R
import com.obbelix.bimito.presentation.insurances.fire.orderinformation.OrderInformationSharedViewModel
import com.obbelix.bimito.presentation.insurances.fire.orderinformation.insurerinformation.InsurerInformationViewModel.InsurerInformationEvent
import com.obbelix.bimito.presentation.insurances.fire.orderinformation.insurerinformation.model.InsurerInformationType
import com.obbelix.bimito.databinding.FragmentInsurerInformationBinding
import com.obbelix.bimito.presentation.base.BaseFragment as BaseInformationFragment
import com.obbelix.bimito.presentation.insurances.fire.orderinformation.insurerinformation.EventObserver
import com.obbelix.bimito.presentation.insurances.fire.orderinformation.insurerinformation.InsurerInformationAdapter
import com.obbelix.bimito.presentation.base.StateObserver
import com.obbelix.bimito.presentation.base.UiState
import com.obbelix.bimito.common.extensions.setFragmentResultListener
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt generates Hilt_InsurerInformationFragment as a subclass of BaseInformationFragment, so this
 * fragment gets field injection and the base fragment's binding and state hooks together.
 */
@AndroidEntryPoint(BaseInformationFragment::class)
class InsurerInformationFragment :
    Hilt_InsurerInformationFragment(), View.OnClickListener {
    override var title: String = "مشخصات بیمه گذار"
    val spacing: Int = 8
    /**
     * vBinding is held by the base class as a general type; the cast succeeds because
     * createBinding returns this screen's binding.
     */
    private val binding get() = vBinding as FragmentInsurerInformationBinding
    /**
     * Routed to onStateChanged, whose body is empty, so state updates from the base class change
     * nothing on screen.
     */
    override fun renderState(state: UiState) = onStateChanged(state)
    /**
     * Wired in initList through CoverCloseClickListener wrapping this fragment, so continue-button
     * clicks arrive here.
     */
    override fun onClick(view: View) = onContinue(view)
    private fun onEventUnhandledContent(content: Any?) = Unit
    private fun onViewHolderUpdate(update: Any?) = onListChanged(update)
    /**
     * The argument is ignored; all rows are redrawn and the button is enabled only when no field
     * is empty, for example disabled while the birth date is still "".
     */
    private fun onListChanged(items: Any?) = adapter.notifyDataSetChanged().also { binding.buttonContinue.innerButton.isEnabled = !viewModel.hasEmptyField() }
    /**
     * Assigned in initList; onListChanged before that would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: InsurerInformationAdapter

    override val viewModel: InsurerInformationViewModel by viewModels()

    override fun createBinding(): FragmentInsurerInformationBinding {
        return FragmentInsurerInformationBinding.inflate(layoutInflater)
    }

    /**
     * Scoped to the nested order-information graph, so the insurer data outlives this fragment and
     * is seen by the other fragments of that graph.
     */
    val sharedViewModel: OrderInformationSharedViewModel by hiltNavGraphViewModels(R.id.nested_navigation_fire_order_information)

    /** Sends the building and insurer details before the receiver step. */
    @javax.inject.Inject lateinit var setBuildingInformationUseCase: com.obbelix.bimito.domain.usecase.fire.buildinginfo.usecase.SetBuildingInformationUseCase

    /**
     * Row taps use the same field-to-event mapping as onEvent, so tapping a row opens that field's
     * sheet: FULL_NAME to Submit, MOBILE_NUMBER to Back, NATIONAL_CODE to Next and BIRTH_DATE to
     * Retry.
     */
    fun initList(view: View, savedInstanceState: Bundle?) {
        adapter = InsurerInformationAdapter(viewModel.fieldTypes).apply {
            onItemClick = { field ->
                when (field.type) {
                    InsurerInformationType.FULL_NAME -> {
                        viewModel.eventChannel.setValue(InsurerInformationEvent.Submit)
                    }

                    InsurerInformationType.MOBILE_NUMBER -> viewModel.eventChannel.setValue(
                        InsurerInformationEvent.Back
                    )

                    InsurerInformationType.NATIONAL_CODE -> viewModel.eventChannel.setValue(
                        InsurerInformationEvent.Next
                    )

                    InsurerInformationType.BIRTH_DATE -> viewModel.eventChannel.setValue(
                        InsurerInformationEvent.Retry
                    )
                }
            }
        }
        binding.recyclerViewInsurerInformation.apply {
            layoutManager = LinearLayoutManager(requireContext())
            setHasFixedSize(true)
            adapter = this@InsurerInformationFragment.adapter
        }
        binding.buttonContinue.innerButton.setOnClickListener(CoverCloseClickListener(this))
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must come before the observers below, since their callbacks reach onListChanged, which
        // needs the adapter.
        initList(view, savedInstanceState)
        viewModel.let {
            it.eventChannel.observe(
                viewLifecycleOwner,
                EventObserver(::onEvent, ::onEventUnhandledContent)
            )
            it.stateLiveData.observe(viewLifecycleOwner, StateObserver(::onStateChanged))
            it.itemUpdate.observe(viewLifecycleOwner, EventObserver(::onViewHolderUpdate))
            // LiveData hands its current value to a new active observer, so an already published
            // list refreshes the rows at once.
            it.items.observe(viewLifecycleOwner, StateObserver(::onListChanged))
        }
        // Pending bottom sheet results are read here; the values themselves are not used.
        findNavController().currentBackStackEntry?.savedStateHandle?.get<String>("birth_date_bottom_sheet")
        findNavController().currentBackStackEntry?.savedStateHandle?.get<String>("national_code_bottom_sheet")
        findNavController().currentBackStackEntry?.savedStateHandle?.get<String>("mobile_picker")
        findNavController().currentBackStackEntry?.savedStateHandle?.get<String>("full_name_bottom_sheet")

        // orEmpty turns a missing value into "", so the emptiness checks below treat null and ""
        // alike; a null full name becomes "" and opens the name sheet.
        val fullName = sharedViewModel.insurerInformation.value.fullName.orEmpty()
        val mobileNumber = sharedViewModel.insurerInformation.value.mobileNumber.orEmpty()
        val nationalCode = sharedViewModel.insurerInformation.value.nationalCode.orEmpty()
        val birthDate = sharedViewModel.insurerInformation.value.birthDate.orEmpty()

        viewModel.fullName = fullName
        viewModel.mobileNumber = mobileNumber
        viewModel.nationalCode = nationalCode
        viewModel.birthDate = birthDate

        // Rows are prefilled only when all four values exist; with any gap, rows are filled one by
        // one as sheet results come in.
        if (!viewModel.hasEmptyField()) {
            // Assumes fieldTypes holds an entry for each type, since indexOfFirst returns -1 when
            // none matches and indexing with -1 throws.
            viewModel.fieldTypes[viewModel.fieldTypes.indexOfFirst {it.type == InsurerInformationType.FULL_NAME}].updateValue(viewModel.fullName)
            viewModel.fieldTypes[viewModel.fieldTypes.indexOfFirst { it.type == InsurerInformationType.MOBILE_NUMBER }].updateValue(viewModel.mobileNumber)
            viewModel.fieldTypes[viewModel.fieldTypes.indexOfFirst { it.type == InsurerInformationType.NATIONAL_CODE }].updateValue(viewModel.nationalCode)
            viewModel.fieldTypes[viewModel.fieldTypes.indexOfFirst { it.type == InsurerInformationType.BIRTH_DATE }].updateValue(viewModel.birthDate)
            viewModel.items.setValue(viewModel.fieldTypes)
            viewModel.updateState(dataUpdated = true)
        }

        when {
            // Only the first empty field fires; with the name set and both mobile and national
            // code empty, Back opens the mobile sheet, and the mobile listener later fires Next.
            viewModel.fullName.isEmpty() -> viewModel.eventChannel.setValue(InsurerInformationEvent.Submit)
            viewModel.mobileNumber.isEmpty() -> viewModel.eventChannel.setValue(
                InsurerInformationEvent.Back
            )

            viewModel.nationalCode.isEmpty() -> viewModel.eventChannel.setValue(
                InsurerInformationEvent.Next
            )

            viewModel.birthDate.isEmpty() -> viewModel.eventChannel.setValue(
                InsurerInformationEvent.Retry
            )
        }

        // The request key matches the string passed to the sheet in onEvent. The cast throws
        // ClassCastException if the result is not a String. The value goes into the shared holder
        // so it survives leaving this screen.
        setFragmentResultListener(R.id.insurerInformationFragment, "full_name_bottom_sheet") {value ->
            val fullNameValue = value as String
            sharedViewModel.mutableInsurerInformation.value.fullName = fullNameValue
            viewModel.fullName = fullNameValue
            viewModel.updateField(fullNameValue, InsurerInformationType.FULL_NAME)
            // Continues the chain to the mobile sheet only when no mobile number is stored yet.
            if (viewModel.mobileNumber.isEmpty())
                viewModel.eventChannel.setValue(InsurerInformationEvent.Back)
        }

        setFragmentResultListener(R.id.insurerInformationFragment, "mobile_picker") {value ->
            val mobileNumberValue = value as String
            sharedViewModel.mutableInsurerInformation.value.mobileNumber = mobileNumberValue
            viewModel.mobileNumber = mobileNumberValue
            viewModel.updateField(mobileNumberValue, InsurerInformationType.MOBILE_NUMBER)
            // Continues to the national code sheet only while that field is empty.
            if (viewModel.nationalCode.isEmpty())
                viewModel.eventChannel.setValue(InsurerInformationEvent.Next)
        }

        setFragmentResultListener(R.id.insurerInformationFragment, "national_code_bottom_sheet") {value ->
            val nationalCodeValue = value as String
            sharedViewModel.mutableInsurerInformation.value.nationalCode = nationalCodeValue
            viewModel.nationalCode = nationalCodeValue
            viewModel.updateField(nationalCodeValue, InsurerInformationType.NATIONAL_CODE)
            // Continues to the birth date sheet only while that field is empty.
            if (viewModel.birthDate.isEmpty())
                viewModel.eventChannel.setValue(InsurerInformationEvent.Retry)
        }

        // Birth date is last in the chain, so this listener opens no further sheet.
        setFragmentResultListener(R.id.insurerInformationFragment, "birth_date_bottom_sheet") {value ->
            val birthDateValue = value as String
            sharedViewModel.mutableInsurerInformation.value.birthDate = birthDateValue
            viewModel.birthDate = birthDateValue
            viewModel.updateField(birthDateValue, InsurerInformationType.BIRTH_DATE)
        }



    }

    fun onStateChanged(state: UiState) {

    }

    /**
     * Each event opens one field's sheet with that field's current value and the request key its
     * listener above waits for.
     */
    private fun onEvent(event: InsurerInformationEvent) {
        when (event) {
            InsurerInformationEvent.Submit -> {
                val action =
                    InsurerInformationFragmentDirections.actionInsurerInformationFragmentToFullNameBottomSheetFragment(
                        viewModel.fullName, "full_name_bottom_sheet")
                findNavController().navigate(action)
            }

            InsurerInformationEvent.Back -> {
                val action =
                    InsurerInformationFragmentDirections.actionInsurerInformationFragmentToMobileNumberBoottomSheet(
                        viewModel.mobileNumber,
                        "mobile_picker"
                    )
                findNavController().navigate(action)
            }

            InsurerInformationEvent.Next -> {
                val action =
                    InsurerInformationFragmentDirections.actionInsurerInformationFragmentToNationalCodeBottomSheetFragment(
                        viewModel.nationalCode,
                        "national_code_bottom_sheet"
                    )
                findNavController().navigate(action)
            }

            InsurerInformationEvent.Retry -> {
                val action =
                    InsurerInformationFragmentDirections.actionInsurerInformationFragmentToBirthDateBottomSheetFragment(
                        viewModel.birthDate.orEmpty(),
                        "birth_date_bottom_sheet"
                    )
                findNavController().navigate(action)
            }
        }
    }

    /**
     * Set on each start rather than once in onViewCreated, so the bar colors are applied again
     * whenever the fragment restarts.
     */
    override fun onStart() {
        super.onStart()
        setBarColors(R.color.colorPrimary, R.color.white, R.color.white)
    }

    companion object {
        const val NO_POSITION = 0
    }
}
