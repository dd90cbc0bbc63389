/*
 * Bottom sheet that inflates the visa type picker layout and hands a fragment-scoped
 * VisaPickerViewModel to BaseBottomSheet through createBinding and the viewModel property. Once
 * the base class has handled view creation, the title divider gets a CoverCloseClickListener and
 * the plain divider gets a SelectClickListener, and each listener receives this sheet.
 */
package com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.visapickerbottomsheet

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBinding
import com.obbelix.bimito.common.util.CoverCloseClickListener
import com.obbelix.bimito.databinding.BottomSheetVisaTypePickerBinding
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.EmailPickerState
import com.obbelix.bimito.presentation.base.BaseBottomSheet
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.presentation.base.UiState
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.visapickerbottomsheet.SelectClickListener

@dagger.hilt.android.AndroidEntryPoint(BaseBottomSheet::class) class VisaPickerBottomSheet : Hilt_VisaPickerBottomSheet() {

    /**
     * The viewModels delegate creates the VisaPickerViewModel lazily on first access and scopes it
     * to this fragment, so it survives configuration changes.
     */
    private val viewModelLazy by viewModels<VisaPickerViewModel>()

    /**
     * Inflated with a null parent and attachToParent false, so the root view is not attached to
     * any container here.
     */
    override fun createBinding(): ViewBinding =
        BottomSheetVisaTypePickerBinding.inflate(
            layoutInflater,
            null,
            false
        )

    /**
     * Any read of this property triggers the lazy creation of the view model.
     */
    override val viewModel: BaseViewModel<*> get() = viewModelLazy

    override fun renderState(state: UiState) {
        state as EmailPickerState
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast holds because createBinding always returns a BottomSheetVisaTypePickerBinding.
        with(binding as BottomSheetVisaTypePickerBinding) {
            dividerTitle.setOnClickListener(CoverCloseClickListener(this@VisaPickerBottomSheet))
            divider.setOnClickListener(SelectClickListener(this@VisaPickerBottomSheet))
        }
    }
}
