/*
 * Binds ShareModel items to rows through ClickableListAdapter, which is given the inflate function
 * and onShareClick as its click callback. bind copies the separator-formatted share amount and the
 * date and time strings as given.
 */
package com.obbelix.bimito.presentation.wage

import com.obbelix.bimito.common.util.ClickableListAdapter
import com.obbelix.bimito.databinding.ItemWageBinding
import com.obbelix.bimito.presentation.wage.model.ShareModel

/** The marketer's deposits: amount, date and time; a tap opens the deposit's details. */
class WageListAdapter(shares: List<ShareModel>, listener: OnShareClickListener) :
    ClickableListAdapter<ShareModel, ItemWageBinding>(shares, ItemWageBinding::inflate, listener::onShareClick) {

    /**
     * Implemented by the screen; its onShareClick is what the base adapter calls for a tapped row.
     */
    interface OnShareClickListener {
        fun onShareClick(shareModel: ShareModel)
    }

    override fun bind(binding: ItemWageBinding, item: ShareModel) {
        binding.amount.text = item.partnerShareSeparator
        binding.date.text = item.date
        binding.time.text = item.time
    }
}
