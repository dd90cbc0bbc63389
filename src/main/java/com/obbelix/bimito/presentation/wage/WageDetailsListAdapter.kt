/*
 * Binds ShareDetailModel items to rows through ClickableListAdapter, which is given the inflate
 * function and shareDetailClick as its click callback. bind only copies three text fields; the
 * price and the share arrive already formatted with separators by the model.
 */
package com.obbelix.bimito.presentation.wage

import com.obbelix.bimito.common.util.ClickableListAdapter
import com.obbelix.bimito.databinding.ItemWageDetailBinding
import com.obbelix.bimito.presentation.wage.model.ShareDetailModel

/** Insurances bought in one deposit: type, price and the marketer's share. */
class WageDetailsListAdapter(details: List<ShareDetailModel>, listener: ShareDetailClickListener) :
    ClickableListAdapter<ShareDetailModel, ItemWageDetailBinding>(details, ItemWageDetailBinding::inflate, listener::shareDetailClick) {

    /**
     * Implemented by the screen to receive a tapped detail row.
     */
    interface ShareDetailClickListener {
        fun shareDetailClick(shareDetailModel: ShareDetailModel)
    }

    override fun bind(binding: ItemWageDetailBinding, item: ShareDetailModel) {
        binding.insuranceType.text = item.requestInsureTypeTitle
        binding.branchPrice.text = item.branchPriceSeparator
        binding.share.text = item.partnerShareSeparator
    }
}
