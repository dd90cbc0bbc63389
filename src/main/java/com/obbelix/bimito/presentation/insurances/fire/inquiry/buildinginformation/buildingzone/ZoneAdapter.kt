/*
 * Shows one zone row with its icon and title, plus the chosen value only when there is one.
 */
package com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.buildingzone

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.SelectionRowAdapter

/** The zone step's single row: "province and city", then the chosen "province, city". */
class ZoneAdapter(item: ZoneItem) : SelectionRowAdapter<ZoneItem>(listOf(item)) {
    override fun bind(item: ZoneItem, icon: ImageView, title: TextView, value: TextView) {
        icon.setImageResource(item.imageRes)
        title.setText(item.titleRes)
        value.text = item.subtitle.orEmpty()
        // A null or empty subtitle hides the value view, so no blank line is left under the title.
        value.visibility = if (item.subtitle.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
