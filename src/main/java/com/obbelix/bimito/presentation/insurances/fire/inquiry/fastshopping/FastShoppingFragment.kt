package com.obbelix.bimito.presentation.insurances.fire.inquiry.fastshopping

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.obbelix.bimito.databinding.FastShoppingBinding
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.presentation.base.BaseFragment as BaseInquiryFragment
import com.obbelix.bimito.presentation.insurances.fire.inquiry.fastshopping.FastShoppingState
import androidx.viewbinding.ViewBinding

class FastShoppingFragment : BaseInquiryFragment<FastShoppingState>() {

    private val viewModel by viewModels<FastShoppingViewModel>()
    /**
     * Both overrides are var, so they can be reassigned after the fragment is built.
     */
    override var itemCount = 8
    override var title = "آتش سوزی"

    override fun render(state: FastShoppingState) {}

    override fun createViewModel(): BaseViewModel<FastShoppingState> = viewModel

    override fun initViews(view: View, savedInstanceState: Bundle?) {
    }

    override fun createViewBinding(): ViewBinding =
        FastShoppingBinding.inflate(layoutInflater)

    /**
     * This calls initViews with the same arguments, so view setup for this screen belongs in
     * initViews.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initViews(view, savedInstanceState)
    }

}
