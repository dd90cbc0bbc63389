/*
 * Shows the waiting-renewal step of the fire insurance inquiry inside the shared base fragment:
 * Hilt injects the fragment's dependencies, createBinding supplies the layout, and onViewCreated
 * passes the view and saved state on to setupViews.
 */
package com.obbelix.bimito.presentation.insurances.fire.inquiry.waitingrenewal

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBinding
import com.obbelix.bimito.presentation.base.BaseFragment
import com.obbelix.bimito.databinding.FragmentWaitingRenewalBinding
import com.obbelix.bimito.presentation.insurances.fire.inquiry.waitingrenewal.WaitingRenewalState

@dagger.hilt.android.AndroidEntryPoint(BaseFragment::class)
class WaitingRenewalFragment :
    Hilt_WaitingRenewalFragment() {

    /**
     * Created lazily on first access and scoped to this fragment, so createViewModel returns this
     * same instance.
     */
    override val viewModel: WaitingRenewalViewModel by viewModels()

    override var title: String = "آتش سوزی"

    val toolbarVisibility: Int = View.GONE

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupViews(view, savedInstanceState)
    }

    override fun createBinding(): ViewBinding = FragmentWaitingRenewalBinding.inflate(layoutInflater)

    fun createViewModel(): WaitingRenewalViewModel {
        return viewModel
    }


    fun setupViews(view: View, savedInstanceState: Bundle?) {}

    override fun renderState(state: com.obbelix.bimito.presentation.base.UiState) {
    }
}
