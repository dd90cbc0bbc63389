/*
 * Fire-insurance fast-shopping screen whose layout comes from createBinding and whose state lives
 * in FastShoppingViewModel. Hilt injects it through the generated Hilt_FastShoppingFragment, which
 * extends the base fragment named in the annotation.
 */
package com.obbelix.bimito.presentation.insurances.fire.inquiry.fastshopping

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.obbelix.bimito.databinding.FastShoppingBinding
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.presentation.base.BaseFragment as BaseInquiryFragment
import com.obbelix.bimito.presentation.insurances.fire.inquiry.fastshopping.FastShoppingState
import androidx.viewbinding.ViewBinding
import com.obbelix.bimito.presentation.base.UiState

@dagger.hilt.android.AndroidEntryPoint(BaseInquiryFragment::class)
class FastShoppingFragment : Hilt_FastShoppingFragment() {

    /**
     * Created lazily on first access and scoped to this fragment, so it survives configuration
     * changes.
     */
    override val viewModel by viewModels<FastShoppingViewModel>()
    var itemCount = 8
    /**
     * Fixed title text exposed through the base fragment's title property.
     */
    override var title = "آتش سوزی"

    override fun renderState(state: UiState) {}


    override fun initViews(view: View, savedInstanceState: Bundle?) {
    }

    override fun createBinding(): ViewBinding =
        FastShoppingBinding.inflate(layoutInflater)

    /**
     * Hands the created view and any saved state straight to initViews.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initViews(view, savedInstanceState)
    }

}
