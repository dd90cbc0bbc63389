/*
 * Shows a full-height bottom sheet that loads travel durations and lets the user pick one.
 * onViewCreated shows the progress bar and starts the view model's use case. The success handler
 * maps each domain item to a presentation model, and the error handler runs the failure through
 * ErrorMapper. Both handlers write a new TravelDurationState with isLoading false to the view
 * model's state. renderState then rebuilds the list, hides the loading views or shows the retry
 * view. Picking a row sends the item back under the key "travel_duration".
 */
package com.obbelix.bimito.presentation.insurances.travel.inquiry.travelTime.bottomsheet

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.obbelix.bimito.common.util.CoverCloseClickListener
import com.obbelix.bimito.presentation.base.BaseBottomSheet
import com.obbelix.bimito.presentation.insurances.travel.inquiry.travelTime.TravelDurationState
import com.obbelix.bimito.R
import com.obbelix.bimito.presentation.insurances.travel.inquiry.travelTime.bottomsheet.model.TravelTimesPresentationModel
import com.obbelix.bimito.presentation.insurances.travel.inquiry.travelTime.bottomsheet.TravelTimeAdapter
import com.obbelix.bimito.common.extensions.hide
import com.obbelix.bimito.common.extensions.sendResult
import com.obbelix.bimito.common.extensions.show
import com.obbelix.bimito.common.extensions.showToast
import com.obbelix.bimito.common.util.BottomSheetBehaviorHelper
import com.obbelix.bimito.databinding.BottomSheetTravelTimePickerBinding
import com.obbelix.bimito.common.exception.ErrorMapper
import com.obbelix.bimito.presentation.base.UiState
import com.obbelix.bimito.presentation.insurances.travel.inquiry.travelTime.bottomsheet.BackClickListener

@dagger.hilt.android.AndroidEntryPoint(BaseBottomSheet::class)
class TravelTimePickerBottomSheet : Hilt_TravelTimePickerBottomSheet() {
    /**
     * The cast succeeds only because createBinding inflates this exact binding type.
     */
    override val binding get() = super.binding as BottomSheetTravelTimePickerBinding
    override val viewModel: TravelDurationViewModel by viewModels()
    /**
     * This is assigned only when a rendered state has non-null items, so reading it earlier
     * throws.
     */
    lateinit var travelTimeAdapter: TravelTimeAdapter
    override fun createBinding(): BottomSheetTravelTimePickerBinding =
        BottomSheetTravelTimePickerBinding.inflate(
            layoutInflater
        )

    override fun onStart() {
        super.onStart()
        // The non-null assertion throws if there is no dialog or it holds no view with this id.
        dialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
            .run {
                // Stretches the sheet container to the parent's full height.
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                BottomSheetBehaviorHelper.configure(
                    this,
                    "from(view)",
                    3000,
                    false,
                    3
                )
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.progressBar.show()
        viewModel.run {

            travelTimeUseCase.perform {
                // If the response data is null, items stays null, so the list is left untouched
                // but loading views are still hidden.
                onSuccess = {

                    state.value = TravelDurationState(items = it.data?.map { model ->
                        TravelTimesPresentationModel(
                            id = model.id,
                            name = model.title,
                            day = model.durationOfStay
                        )
                    }, isLoading = false)
                }
                // With no exception decorator, error is null, so the retry view stays hidden and
                // only loading ends.
                onError = {

                    state.value = TravelDurationState(
                        error = exceptionDecorator?.let { exception ->
                            ErrorMapper.map(
                                exception, it
                            )
                        },
                        isLoading = false
                    )
                }
            }
        }
        binding.run {
            rootList.setOnClickListener(BackClickListener(this@TravelTimePickerBottomSheet))
            retryView.button.setOnClickListener(CoverCloseClickListener(this@TravelTimePickerBottomSheet))
        }
    }

    override fun renderState(state: UiState) {
        (state as TravelDurationState).run {
            items?.let {
                // A new adapter is built for every state carrying items; clicking an entry sends
                // that item as the "travel_duration" result with the flag true.
                travelTimeAdapter = TravelTimeAdapter(it as ArrayList<TravelTimesPresentationModel>) { item ->
                    sendResult("travel_duration", item, true)
                }
                binding.recyclerview.apply {
                    layoutManager = LinearLayoutManager(requireContext()).apply {
                        orientation = LinearLayoutManager.VERTICAL
                    }
                    adapter = travelTimeAdapter
                    setHasFixedSize(true)
                    // Forces right-to-left rows regardless of the device locale.
                    layoutDirection = View.LAYOUT_DIRECTION_RTL
                }
            }
            // Only nullness is checked, so any non-null isLoading, even true, hides both the
            // progress bar and the retry view.
            isLoading?.let {
                binding.run {
                    progressBar.hide()
                    retryView.root.hide()
                }
            }
            // This runs after the hide step above, so in an error state the retry view is shown
            // again with the message, which is also toasted.
            if (error != null) {
                binding.retryView.run {
                    root.show()
                    textView.text = error.message
                }
                showToast(error.message)
            }
        }
    }

}
