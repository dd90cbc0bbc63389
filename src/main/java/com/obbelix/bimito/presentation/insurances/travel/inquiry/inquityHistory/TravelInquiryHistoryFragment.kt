package com.obbelix.bimito.presentation.insurances.travel.inquiry.inquityHistory

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.obbelix.bimito.R
import com.obbelix.bimito.presentation.base.BaseFragment
import com.obbelix.bimito.presentation.base.UiState
import com.obbelix.bimito.presentation.insurances.travel.inquiry.TravelViewModel
import androidx.viewbinding.ViewBinding
import com.obbelix.bimito.databinding.FragmentTravelInquiryHistoryBinding
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class TravelInquiryHistoryFragment : BaseFragment() {

    override val viewModel by viewModels<TravelViewModel>()
    override val spanCount = 8
    override var title: String = "مسافرتی"

    /**
     * Overrides onViewCreated without calling super, so only the navigation binding and setupViews
     * run here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val navController = findNavController()
        bindNavController(navController)
        setupViews()
    }

    /**
     * Inflated with the fragment's layoutInflater and no parent container.
     */
    override fun createBinding(): ViewBinding? {
        return FragmentTravelInquiryHistoryBinding.inflate(layoutInflater)
    }

    /**
     * Left empty, so any UiState the view model emits is ignored.
     */
    override fun renderState(state: UiState) {
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume so the primary-colored toolbar is restored after returning from
        // another screen.
        changeToolbarColors(R.color.colorPrimary, R.color.white, R.color.white)
    }

}
