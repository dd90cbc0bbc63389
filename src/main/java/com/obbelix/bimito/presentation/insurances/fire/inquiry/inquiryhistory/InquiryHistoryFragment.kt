/*
 * Fire-insurance inquiry-history screen whose layout comes from createBinding and whose state
 * lives in InquiryHistoryViewModel. Hilt injects it through the generated
 * Hilt_InquiryHistoryFragment, which extends BaseFragment as named in the annotation.
 */
package com.obbelix.bimito.presentation.insurances.fire.inquiry.inquiryhistory

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.obbelix.bimito.databinding.InquiryHistoryBinding
import com.obbelix.bimito.presentation.base.BaseFragment
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.presentation.insurances.fire.inquiry.inquiryhistory.InquiryHistoryState
import androidx.viewbinding.ViewBinding

@dagger.hilt.android.AndroidEntryPoint(BaseFragment::class)
class InquiryHistoryFragment : Hilt_InquiryHistoryFragment() {

    /**
     * Created lazily on first access and tied to this fragment's lifetime, so it survives
     * configuration changes.
     */
    override val viewModel by viewModels<InquiryHistoryViewModel>()
    override var title = "آتش سوزی"
    var itemCount = 8

    override fun renderState(state: com.obbelix.bimito.presentation.base.UiState) {}


    override fun initViews(view: View, savedInstanceState: Bundle?) {
    }

    override fun createBinding(): ViewBinding =
        InquiryHistoryBinding.inflate(layoutInflater)

    /**
     * Passes the new view and saved state to initViews.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initViews(view, savedInstanceState)
    }

}
