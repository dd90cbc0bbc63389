/*
 * Shows FAQ category tags and keeps exactly one of them marked as selected. The adapter holds the
 * selected position. A tap moves the selection, redraws the old and new rows so only one looks
 * selected, and then reports the tapped tag.
 */
package com.obbelix.bimito.presentation.frequentlyAskedQuestions

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obbelix.bimito.databinding.ItemFaqTagBinding
import com.obbelix.bimito.presentation.frequentlyAskedQuestions.adapter.FAQTagModel

/** Row of FAQ category tags; the selected tag is marked and reported to [listener]. */
class FaqTagsAdapter(
    private val tags: List<FAQTagModel>,
    private val listener: OnTagSelectedListener,
) : RecyclerView.Adapter<FaqTagsAdapter.TagHolder>() {

    interface OnTagSelectedListener {
        fun onTagSelected(fqaTag: FAQTagModel)
    }

    /**
     * The first tag starts out marked, and the listener is not told about this initial choice.
     */
    private var selected = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        TagHolder(ItemFaqTagBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: TagHolder, position: Int) {
        val tag = tags[position]
        holder.binding.tagTitle.text = tag.title
        holder.binding.tagTitle.isSelected = position == selected
        holder.binding.root.setOnClickListener {
            val previous = selected
            // The holder's position is read when the tap happens, so a row that has moved since
            // binding still reports where it is now.
            selected = holder.bindingAdapterPosition
            // Both rows are redrawn so the old tag loses its mark. Tapping the tag that is already
            // selected redraws it twice and still reports it.
            notifyItemChanged(previous)
            notifyItemChanged(selected)
            listener.onTagSelected(tag)
        }
    }

    override fun getItemCount() = tags.size

    class TagHolder(val binding: ItemFaqTagBinding) : RecyclerView.ViewHolder(binding.root)
}
