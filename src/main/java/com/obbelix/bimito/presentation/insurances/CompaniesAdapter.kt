/*
 * Binds companies to checkboxes whose ticks are written straight into each CompanyModel's checked
 * flag. Because the selection lives in the models, it survives searching. A search runs through
 * CompanyFilter, which reads the full list through a lambda, narrows it with the matching
 * extension, and hands the result back to replace the shown list. Each tick goes to the optional
 * listener, and then onSelectionChanged gets the ticked companies of the full list.
 */
package com.obbelix.bimito.presentation.insurances

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import com.obbelix.bimito.databinding.ItemCompanyCheckBinding
import com.obbelix.bimito.presentation.insurances.common.bottomsheet.companiespicker.CompanyModel

/**
 * Multi-select list of insurance companies with a title search (companies picker, travel
 * compare companies sheet). [filteredCompanies] is what shows; [companies] is the whole list.
 * A tick goes to [listener] and [onSelectionChanged] (the ticked companies of the whole list).
 */
class CompaniesAdapter(private val listener: Listener? = null) :
    RecyclerView.Adapter<CompaniesAdapter.Holder>(), Filterable {

    /** Told of every tick or untick. */
    interface Listener {
        fun onCompanyChecked(model: CompanyModel, position: Int, checked: Boolean)
    }

    /**
     * companies is searched and used for the selection, while filteredCompanies is what the rows
     * show and count. Setting either var directly skips the redraw that submit does.
     */
    var companies: List<CompanyModel> = emptyList()
    var filteredCompanies: List<CompanyModel> = emptyList()
    var onSelectionChanged: ((List<CompanyModel>) -> Unit)? = null

    /** Shows [list] whole. */
    fun submit(list: List<CompanyModel>) {
        companies = list
        filteredCompanies = list
        notifyDataSetChanged()
    }

    class Holder(val binding: ItemCompanyCheckBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemCompanyCheckBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = filteredCompanies.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val model = filteredCompanies[position]
        // The old listener is removed first, so setting isChecked on a recycled row does not fire
        // a tick for the company it showed before.
        holder.binding.checkBoxCompany.setOnCheckedChangeListener(null)
        holder.binding.checkBoxCompany.text = model.title ?: model.name
        holder.binding.checkBoxCompany.isChecked = model.checked
        holder.binding.checkBoxCompany.setOnCheckedChangeListener { _, checked ->
            model.checked = checked
            // The position is the one in the shown, filtered list, not the index in the full list.
            listener?.onCompanyChecked(model, holder.bindingAdapterPosition, checked)
            // Built from the full list, so companies that are ticked but hidden by the search are
            // still included.
            onSelectionChanged?.invoke(companies.filter { it.checked })
        }
    }

    /**
     * Each call builds a new filter, which reads companies when it runs, so it sees a list
     * submitted later.
     */
    override fun getFilter(): android.widget.Filter = Filter()

    /** Keeps the companies whose title or name holds the query text. */
    fun Filter() = CompanyFilter({ companies }) { filteredCompanies = it; notifyDataSetChanged() }
}

/** Filters [source] by [matching] and hands what matches to [publish]. */
class CompanyFilter(
    private val source: () -> List<CompanyModel>,
    private val publish: (List<CompanyModel>) -> Unit,
) : android.widget.Filter() {
    override fun performFiltering(constraint: CharSequence?): FilterResults {
        val found = source().matching(constraint)
        return FilterResults().apply { values = found; count = found.size }
    }

    @Suppress("UNCHECKED_CAST")
    override fun publishResults(constraint: CharSequence?, results: FilterResults?) =
        publish(results?.values as? List<CompanyModel> ?: source())
}

/** The companies whose title or name holds [constraint]'s text (all of them for an empty one). */
internal fun List<CompanyModel>.matching(constraint: CharSequence?): List<CompanyModel> {
    // Only the query is trimmed. A blank query returns the list itself, not a copy.
    val query = constraint?.toString()?.trim().orEmpty()
    return if (query.isEmpty()) this else filter {
        // Titles are matched case-sensitively and names ignore case. For example, query "ab"
        // matches a name "AB" but not a title "AB".
        it.title.orEmpty().contains(query) || it.name.orEmpty().contains(query, true)
    }
}
