/*
 * Lists document slots as rows built in code and turns taps into pick or remove requests. A slot
 * counts as uploaded when its pathFile is non-empty; the status text and the remove link follow
 * from that and the loading flag. Picking is refused on an uploaded slot or while lockItems is
 * set. Removing tells the listener, clears the slot's path locally, and redraws that row.
 */
package com.obbelix.bimito.presentation.insurances.common.documents

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obbelix.bimito.R
import com.obbelix.bimito.domain.usecase.minioService.uploadFile.model.DocumentTypesResponseEns
import javax.inject.Inject

/**
 * Rows of the documents an order needs: title and state (to pick, uploading, uploaded); a tap
 * picks an image for the row, "حذف" removes an uploaded one. While [lockItems] is set, taps are ignored.
 */
class DocumentTypesAdapter @Inject constructor() : RecyclerView.Adapter<DocumentTypesAdapter.Holder>() {

    /** What the screen does with a row. */
    interface Listener {
        fun onItemPick(item: DocumentTypesResponseEns, position: Int)
        fun onItemRemove(item: DocumentTypesResponseEns, position: Int)
    }

    var documentTypes: ArrayList<DocumentTypesResponseEns> = arrayListOf()
    var lockItems = false
    var listener: Listener? = null

    @SuppressLint("NotifyDataSetChanged")
    fun submit(types: List<DocumentTypesResponseEns>) {
        // The list itself is copied, so later changes to the caller's list do not change the rows;
        // the item objects are still shared.
        documentTypes = ArrayList(types)
        notifyDataSetChanged()
    }

    class Holder(val row: LinearLayout, val title: TextView, val status: TextView, val remove: TextView) : RecyclerView.ViewHolder(row)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val context = parent.context
        val row = LinearLayout(context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            // The padding values are in pixels, not dp.
            setPadding(32, 32, 32, 32)
        }
        val title = TextView(context).apply { id = R.id.textViewDocumentTitle }
        val status = TextView(context).apply { id = R.id.textViewDocumentStatus; setPadding(24, 0, 24, 0) }
        val remove = TextView(context).apply { id = R.id.textViewDocumentRemove; text = "حذف" }
        /**
         * Width 0 with weight 1 lets the title take the space left over after the status and
         * remove views.
         */
        row.addView(title, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        row.addView(status)
        row.addView(remove)
        return Holder(row, title, status, remove)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = documentTypes[position]
        // A null or empty path means the slot is not uploaded.
        val uploaded = !item.pathFile.isNullOrEmpty()
        holder.title.text = item.title
        holder.status.text = when {
            // Loading takes precedence over uploaded, so a slot that is being sent shows progress.
            item.loading == true -> "در حال ارسال…"
            uploaded -> "ارسال شد"
            else -> "انتخاب تصویر"
        }
        holder.remove.visibility = if (uploaded) android.view.View.VISIBLE else android.view.View.GONE
        holder.row.setOnClickListener {
            // The uploaded flag was computed at bind time, so it reflects the item as it was last
            // bound.
            if (!lockItems && !uploaded) listener?.onItemPick(item, holder.bindingAdapterPosition)
        }
        holder.remove.setOnClickListener {
            // The position is read once, so the listener and the redraw refer to the same row.
            val at = holder.bindingAdapterPosition
            listener?.onItemRemove(item, at)
            // The path is cleared after the listener call, so the listener still sees the old
            // path.
            item.pathFile = null
            // The redraw hides the remove link and sets the status back to picking an image.
            notifyItemChanged(at)
        }
    }

    override fun getItemCount() = documentTypes.size
}
