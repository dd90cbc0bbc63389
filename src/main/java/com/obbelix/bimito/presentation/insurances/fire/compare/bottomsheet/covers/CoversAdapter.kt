/*
 * Shows the fire comparison's extra covers as checkbox rows and reports each change as a
 * one-element list holding a new CoverModel. The stored items are not updated, so the caller must
 * submit the new state to keep later rebinding in step.
 */
package com.obbelix.bimito.presentation.insurances.fire.compare.bottomsheet.covers

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obbelix.bimito.databinding.ItemFireCoverBinding
import com.obbelix.bimito.presentation.insurances.fire.compare.bottomsheet.covers.model.CoverModel
import com.obbelix.bimito.presentation.insurances.fire.compare.bottomsheet.covers.model.CoverType

/** The extra covers of the fire comparison, one checkable row each; a change reports the cover's new choice. */
class CoversAdapter : RecyclerView.Adapter<CoversAdapter.Holder>() {

    /** Told the covers whose choice changed. */
    var onSelectionChanged: (List<CoverModel>) -> Unit = {}

    private var items: List<CoverModel> = emptyList()

    fun submit(covers: List<CoverModel>) {
        items = covers
        notifyDataSetChanged()
    }

    class Holder(val binding: ItemFireCoverBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemFireCoverBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) = with(holder.binding) {
        val cover = items[position]
        // Cleared before isChecked is set, because otherwise binding a recycled row would fire the
        // previous row's listener and report a change nobody made.
        checkBoxCover.setOnCheckedChangeListener(null)
        checkBoxCover.text = cover.type.title
        checkBoxCover.isChecked = cover.isChecked
        textViewCoverDescription.text = cover.type.description
        checkBoxCover.setOnCheckedChangeListener { _, checked -> onSelectionChanged(listOf(CoverModel(cover.type, checked))) }
        // Tapping anywhere on the row toggles the checkbox, which then reports through the
        // listener above.
        root.setOnClickListener { checkBoxCover.toggle() }
    }

    /**
     * latest drops NONE entries. For types X, Y, X with choices true, false, false, it keeps X
     * false and Y false, in first-seen order.
     */
    companion object {
        /** One entry per cover type in the order first listed, each with its last choice. */
        fun latest(covers: List<CoverModel>): List<CoverModel> =
            covers.filter { it.type != CoverType.NONE }.associateBy { it.type }.values.toList()
    }
}
