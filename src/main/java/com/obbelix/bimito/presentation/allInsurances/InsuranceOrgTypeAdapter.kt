package com.obbelix.bimito.presentation.allInsurances

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obbelix.bimito.databinding.ItemInsuranceTypeBinding
import com.obbelix.bimito.presentation.home.model.insuranceType.InsuranceTypeModel

/** Grid of one catalogue section: icon, title and "new" label of each insurance type. */
class InsuranceOrgTypeAdapter(
    private val items: ArrayList<InsuranceTypeModel>,
    private val listener: Listener,
) : RecyclerView.Adapter<InsuranceOrgTypeAdapter.TypeHolder>() {

    interface Listener {
        fun onInsuranceTypeClicked(model: InsuranceTypeModel)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        TypeHolder(ItemInsuranceTypeBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: TypeHolder, position: Int) {
        val item = items[position]
        with(holder.binding) {
            typeTitle.text = item.title
            newLabel.visibility = if (item.newLabel) View.VISIBLE else View.GONE
            root.setOnClickListener { listener.onInsuranceTypeClicked(item) }
        }
    }

    override fun getItemCount() = items.size

    class TypeHolder(val binding: ItemInsuranceTypeBinding) : RecyclerView.ViewHolder(binding.root)
}
