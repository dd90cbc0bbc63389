/*
 * Draws building-age rows in one of two modes, fixed by the constructor used: a header mode with a
 * single row describing the step, or a list mode with one row per age. It reuses
 * SelectionRowAdapter's Holder and row layout and finds its views on every bind. updateItem only
 * ever sets a header, so a header adapter stays one row.
 */
package com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obbelix.bimito.R
import com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.buildinglifespan.ToolbarModel
import com.obbelix.bimito.presentation.insurances.fire.inquiry.common.model.BuildingAgeModel

/**
 * Rows of the building's age: on the lifespan step one row (title and the chosen age, a tap opens
 * the sheet), in the sheet one row per age (a tap picks it). [onItemClick] gets the tapped age;
 * the step's row hands over the age it shows (id -1 when none).
 */
class BuildingLifespanAdapter private constructor(
    private var header: ToolbarModel?,
    private val ages: List<BuildingAgeModel>,
) : RecyclerView.Adapter<SelectionRowAdapter.Holder>() {

    constructor(header: ToolbarModel) : this(header, emptyList())
    constructor(ages: List<BuildingAgeModel>) : this(null, ages)

    var onItemClick: ((BuildingAgeModel) -> Unit)? = null

    /**
     * Header mode always has one row, whatever ages holds.
     */
    override fun getItemCount() = if (header != null) 1 else ages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        SelectionRowAdapter.Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_fire_selection, parent, false))

    override fun onBindViewHolder(holder: SelectionRowAdapter.Holder, position: Int) {
        val row = holder.itemView
        val icon = row.findViewById<ImageView>(R.id.image_view_icon)
        val title = row.findViewById<TextView>(R.id.text_view_title)
        val value = row.findViewById<TextView>(R.id.text_view_value)
        // Copied to a local so the nullable var can be smart-cast and is read once per bind.
        val header = header
        val age = if (header != null) {
            icon.setImageResource(header.iconRes)
            title.setText(header.titleRes)
            value.text = header.title.orEmpty()
            value.visibility = if (header.title.isNullOrEmpty()) View.GONE else View.VISIBLE
            // The tap hands over a new model carrying only the shown title; its other fields keep
            // the model's defaults.
            BuildingAgeModel(title = header.title.orEmpty())
        } else {
            icon.visibility = View.GONE
            title.text = ages[position].title
            value.visibility = View.GONE
            ages[position]
        }
        // The listener is replaced on every bind and captures the age of that bind.
        row.setOnClickListener { onItemClick?.invoke(age) }
    }

    /** Shows [model] (the chosen age) on the step's row. */
    fun updateItem(model: ToolbarModel) {
        header = model
        notifyDataSetChanged()
    }
}
