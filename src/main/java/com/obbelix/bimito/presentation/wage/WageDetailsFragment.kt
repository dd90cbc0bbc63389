/*
 * Shows the details of one deposit passed in through navigation arguments: its amount, date and
 * time, plus a list of its detailed shares when any exist. All the work happens once in initViews,
 * and renderState ignores every UiState, so the screen does not react to the view model. The list
 * heading and RecyclerView start hidden. They are shown only when the argument carries a non-empty
 * sharesDetailed list, which then feeds WageDetailsListAdapter with this fragment as its click
 * listener.
 */
package com.obbelix.bimito.presentation.wage

import com.obbelix.bimito.presentation.base.BaseFragment
import com.obbelix.bimito.presentation.wage.WageDetailsFragmentArgs as WageDetailsArgs
import com.obbelix.bimito.presentation.wage.WageDetailsState
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obbelix.bimito.presentation.wage.WageDetailsListAdapter
import com.obbelix.bimito.presentation.wage.model.ShareDetailModel
import dagger.hilt.android.AndroidEntryPoint
import com.obbelix.bimito.common.extensions.hide
import com.obbelix.bimito.common.extensions.show
import com.obbelix.bimito.databinding.FragmentWageDetailsBinding
import com.obbelix.bimito.presentation.base.UiState

@AndroidEntryPoint(BaseFragment::class)
class WageDetailsFragment : Hilt_WageDetailsFragment(),
    WageDetailsListAdapter.ShareDetailClickListener {

    private lateinit var wageDetailsListAdapter: WageDetailsListAdapter
    private lateinit var gridLayoutManager: GridLayoutManager
    private val args by navArgs<WageDetailsArgs>()
    override val statusBarVisibility: Int = View.GONE
    override var title: String = "جزئیات واریزی"
    private val wageViewModel: WageViewModel by viewModels()

    override val viewModel get() = this.wageViewModel
    /**
     * Narrows the base class binding to this screen's type; the cast holds because createBinding
     * inflates FragmentWageDetailsBinding.
     */
    override val vBinding: FragmentWageDetailsBinding get() = super.vBinding as FragmentWageDetailsBinding
    override fun createBinding(): FragmentWageDetailsBinding =
        FragmentWageDetailsBinding.inflate(layoutInflater)

    override fun renderState(state: UiState) = Unit

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        // Both views are hidden first, so a missing share model or a null or empty sharesDetailed
        // keeps them out of sight.
        vBinding.boughtInsurances.hide()
        vBinding.recyclerViewWageDetailsList.hide()

        args.shareModel?.let {
            vBinding.apply {
                marketingShareAmount.text =
                    it.partnerShareSeparator
                depositDate.text = it.date
                depositTime.text = it.time
            }
            if (it.sharesDetailed.orEmpty().isNotEmpty()) {
                vBinding.boughtInsurances.show()
                vBinding.recyclerViewWageDetailsList.show()
                wageDetailsListAdapter = WageDetailsListAdapter(it.sharesDetailed!!, this)
                // One span in vertical orientation lays the items out as a single column.
                gridLayoutManager =
                    GridLayoutManager(requireContext(), 1, RecyclerView.VERTICAL, false)
                vBinding.recyclerViewWageDetailsList.apply {
                    layoutManager = gridLayoutManager
                    adapter = wageDetailsListAdapter
                    setHasFixedSize(true)
                }
            }
        }
    }

    override fun shareDetailClick(shareDetailModel: ShareDetailModel) = Unit
}
