package com.obbelix.bimito.presentation.wage

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obbelix.bimito.databinding.ItemWageDetailBinding
import com.obbelix.bimito.presentation.wage.model.ShareDetailModel

/** Insurances bought in one deposit: type, price and the marketer's share. */
class WageDetailsListAdapter(
    private val details: List<ShareDetailModel>,
    private val listener: ShareDetailClickListener,
) : RecyclerView.Adapter<WageDetailsListAdapter.DetailHolder>() {

    interface ShareDetailClickListener {
        fun shareDetailClick(shareDetailModel: ShareDetailModel)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        DetailHolder(ItemWageDetailBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: DetailHolder, position: Int) {
        val detail = details[position]
        with(holder.binding) {
            insuranceType.text = detail.requestInsureTypeTitle
            branchPrice.text = detail.branchPriceSeparator
            share.text = detail.partnerShareSeparator
            root.setOnClickListener { listener.shareDetailClick(detail) }
        }
    }

    override fun getItemCount() = details.size

    class DetailHolder(val binding: ItemWageDetailBinding) : RecyclerView.ViewHolder(binding.root)
}
