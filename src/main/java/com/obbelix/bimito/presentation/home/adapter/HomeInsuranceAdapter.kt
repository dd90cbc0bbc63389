/*
 * Shows insurance rows built by the companion's row() functions. These map both insurance models
 * to one Row shape, so the pending, issued and renewable lists can share this adapter. submit
 * replaces the whole list, and each tap passes the row's receipt id, which may be null, to the
 * callback.
 */
package com.obbelix.bimito.presentation.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obbelix.bimito.databinding.ItemHomeInsuranceBinding
import com.obbelix.bimito.domain.usecase.coreService.userInsurances.model.MyExtendInsuresResponseEns
import com.obbelix.bimito.domain.usecase.coreService.userInsurances.model.MyInsuranceResponseEns

/**
 * Rows of insurances on the home screen (pending, issued or renewable); a tap goes to [onClick]
 * with the row's receipt id.
 */
class HomeInsuranceAdapter(
    private val onClick: (receiptId: Long?) -> Unit,
) : RecyclerView.Adapter<HomeInsuranceAdapter.InsuranceHolder>() {

    /** What one row shows; [date] is the request date, or the new expiry date when renewable. */
    data class Row(
        val receiptId: Long?,
        val title: String?,
        val company: String?,
        val status: String?,
        val date: String?,
    )

    /**
     * A private copy that submit clears and refills, so the caller's list is not kept.
     */
    private val rows = ArrayList<Row>()

    fun submit(items: List<Row>) {
        rows.clear()
        rows.addAll(items)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        InsuranceHolder(ItemHomeInsuranceBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: InsuranceHolder, position: Int) {
        val row = rows[position]
        with(holder.binding) {
            // Null fields show as empty text, so a row with no data still binds.
            insuranceTitle.text = row.title.orEmpty()
            companyTitle.text = row.company.orEmpty()
            statusTitle.text = row.status.orEmpty()
            dateText.text = row.date.orEmpty()
            root.setOnClickListener { onClick(row.receiptId) }
        }
    }

    override fun getItemCount() = rows.size

    class InsuranceHolder(val binding: ItemHomeInsuranceBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        /**
         * The title falls back to insureTypeTitle when insureTitle is null, and the date slot gets
         * persianRequestDate.
         */
        fun row(insurance: MyInsuranceResponseEns) = Row(
            insurance.receiptID,
            insurance.insureTitle ?: insurance.insureTypeTitle,
            insurance.companyTitle,
            insurance.serviceStatusTitle,
            insurance.persianRequestDate,
        )

        /**
         * Uses the same mapping as for issued insurances, except that the date slot takes
         * newInsureExpireDate instead of the request date.
         */
        fun row(insurance: MyExtendInsuresResponseEns) = Row(
            insurance.receiptID,
            insurance.insureTitle ?: insurance.insureTypeTitle,
            insurance.companyTitle,
            insurance.serviceStatusTitle,
            insurance.newInsureExpireDate,
        )
    }
}
