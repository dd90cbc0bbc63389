/*
 * Collects passenger ages for the travel inquiry and hands them to the shared inquiry model before
 * moving to the comparison step. initViews sets up the toolbar's continue action, observes the
 * ages result and requests the age range. renderState builds the list from the returned
 * passengers, and the adapter's callback keeps only entries whose number is above DEFAULT_VALUE,
 * enabling the button when any exist. The shared passengerAges flow is observed once per view,
 * guarded by a flag that onDestroyView resets.
 */
package com.obbelix.bimito.presentation.insurances.travel.inquiry.passengerAge

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import androidx.lifecycle.asLiveData
import androidx.navigation.ActionOnlyNavDirections
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.obbelix.bimito.R
import com.obbelix.bimito.common.extensions.showToast
import com.obbelix.bimito.databinding.FragmentPassengerAgeBinding
import com.obbelix.bimito.domain.usecase.travel.model.PassengerAgeResponseEns
import com.obbelix.bimito.presentation.base.BaseFragment
import com.obbelix.bimito.presentation.base.ErrorObserver
import com.obbelix.bimito.presentation.base.UiState
import com.obbelix.bimito.presentation.base.ViewStateObserver
import com.obbelix.bimito.presentation.insurances.travel.inquiry.TravelInquirySharedViewModel
import dagger.hilt.android.AndroidEntryPoint
import java.lang.ref.WeakReference

@AndroidEntryPoint(BaseFragment::class)
class PassengerAgeFragment : Hilt_PassengerAgeFragment() {

    /**
     * Shared with the other inquiry steps through the nested navigation graph; the chosen ages are
     * written here for the compare step.
     */
    private val sharedViewModel: TravelInquirySharedViewModel by hiltNavGraphViewModels(R.id.nested_navigation_travel_inquiry)

    override val viewModel by viewModels<PassengerAgeViewModel>()

    private lateinit var passengerAgeAdapter: PassengerAgeAdapter
    /**
     * Set on the first render with passengers and cleared in onDestroyView, so each new view adds
     * exactly one shared-state observer.
     */
    private var sharedStateObserved = false
    override val spanCount = 8
    override var title: String = "مسافرتی"

    override fun createBinding(): ViewBinding =
        FragmentPassengerAgeBinding.inflate(layoutInflater)

    override fun initViews(view: View, savedInstanceState: Bundle?) {

        // The trailing lambda is the continue action.
        setupToolbar(
            3,
            2,
            getString(R.string.continue_string),
            false
        ) {
            WeakReference(this@PassengerAgeFragment)
            // With no selected ages it only shows a toast and stays on this screen.
            if (viewModel.getPassengerAgeDate().isEmpty()) return@setupToolbar showToast(getString(R.string.travel_no_passenger))
            // The ages are stored in the shared model before navigating, so the compare step finds
            // them already set.
            sharedViewModel.passengerAgeState.value = viewModel.getPassengerAgeDate()
            viewModel.navigate(ActionOnlyNavDirections(R.id.action_passengerAgeFragment_to_compareFragment))
        }

        viewModel.ages
            .observe(viewLifecycleOwner, ErrorObserver(this))

        // Requests the age range after the observer is attached.
        viewModel.getPassengerAgeRange()
    }

    override fun renderState(state: UiState) {
        // Only a PassengerAgeState is accepted; any other UiState fails this cast.
        state as PassengerAgeState
        state.passengers?.let {
            passengerAgeAdapter = PassengerAgeAdapter(it as ArrayList<PassengerAgeResponseEns>) { items ->
                viewModel.setAges(items.filter { age -> age.number > DEFAULT_VALUE })
                myActivity.setButtonState(items.any { age -> age.number > DEFAULT_VALUE }, null)
            }
            val recyclerView = (vBinding as FragmentPassengerAgeBinding).recyclerView
            // Each render with passengers builds a new layout manager and adapter, replacing the
            // previous list.
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context).apply {
                orientation = RecyclerView.VERTICAL
            }
            // Forces left-to-right layout for the list whatever the app's layout direction.
            recyclerView.layoutDirection = View.LAYOUT_DIRECTION_LTR
            recyclerView.setHasFixedSize(true)
            recyclerView.adapter = passengerAgeAdapter
            // Only the first render with passengers for this view adds the observer.
            if (!sharedStateObserved) {
                sharedStateObserved = true
                observeSharedState()
            }
        }
    }

    fun observeSharedState() {
        // Bound to the view lifecycle, so the observer is removed when the view is destroyed.
        sharedViewModel.passengerAges.asLiveData().observe(
            viewLifecycleOwner,
            ViewStateObserver(this)
        )
    }

    override fun onDestroyView() {
        (vBinding as FragmentPassengerAgeBinding).recyclerView.adapter = null
        sharedStateObserved = false
        myActivity.hideProgressState()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        changeToolbarColors(R.color.colorPrimary, R.color.white, R.color.white)
    }

    companion object {
        /**
         * Entries count as selected only when their number is greater than this value.
         */
        const val DEFAULT_VALUE = 0
    }
}
