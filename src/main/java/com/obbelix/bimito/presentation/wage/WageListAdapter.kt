package com.obbelix.bimito.presentation.wage

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obbelix.bimito.databinding.ItemWageBinding
import com.obbelix.bimito.presentation.wage.model.ShareModel

/** The marketer's deposits: amount, date and time; a tap opens the deposit's details. */
class WageListAdapter(
    private val shares: List<ShareModel>,
    private val listener: OnShareClickListener,
) : RecyclerView.Adapter<WageListAdapter.ShareHolder>() {

    interface OnShareClickListener {
        fun onShareClick(shareModel: ShareModel)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ShareHolder(ItemWageBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ShareHolder, position: Int) {
        val share = shares[position]
        with(holder.binding) {
            amount.text = share.partnerShareSeparator
            date.text = share.date
            time.text = share.time
            root.setOnClickListener { listener.onShareClick(share) }
        }
    }

    override fun getItemCount() = shares.size

    class ShareHolder(val binding: ItemWageBinding) : RecyclerView.ViewHolder(binding.root)
}
