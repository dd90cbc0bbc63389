/*
 * Adapts a list of insurance types to grid items, passing the listener's click method to
 * ClickableListAdapter as the click handler.
 */
package com.obbelix.bimito.presentation.allInsurances

import android.view.View
import com.obbelix.bimito.common.util.ClickableListAdapter
import com.obbelix.bimito.databinding.ItemInsuranceTypeBinding
import com.obbelix.bimito.presentation.home.model.insuranceType.InsuranceTypeModel

/** Grid of one catalogue section: icon, title and "new" label of each insurance type. */
class InsuranceOrgTypeAdapter(items: ArrayList<InsuranceTypeModel>, listener: Listener) :
    ClickableListAdapter<InsuranceTypeModel, ItemInsuranceTypeBinding>(items, ItemInsuranceTypeBinding::inflate, listener::onInsuranceTypeClicked) {

    interface Listener {
        fun onInsuranceTypeClicked(model: InsuranceTypeModel)
    }

    /**
     * Sets the title and shows the "new" label only when newLabel is true; both visibility states
     * are set, so a recycled row is hidden again.
     */
    override fun bind(binding: ItemInsuranceTypeBinding, item: InsuranceTypeModel) {
        binding.typeTitle.text = item.title
        binding.newLabel.visibility = if (item.newLabel) View.VISIBLE else View.GONE
    }
}
