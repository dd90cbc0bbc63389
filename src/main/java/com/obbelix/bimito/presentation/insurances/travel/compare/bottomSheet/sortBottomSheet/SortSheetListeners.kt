/*
 * Links the travel sort sheet's radio buttons to sort types through one map, read both ways.
 * Forward, it gives the button to check for a sort. Backward, it turns a checked button into a
 * SortModel that is returned to the compare screen as a navigation result.
 */
package com.obbelix.bimito.presentation.insurances.travel.compare.bottomSheet.sortBottomSheet

import android.view.View
import android.widget.RadioGroup
import androidx.fragment.app.DialogFragment
import com.obbelix.bimito.R
import com.obbelix.bimito.common.extensions.setNavigationResult
import com.obbelix.bimito.presentation.insurances.common.bottomsheet.sortpicker.model.SortModel
import com.obbelix.bimito.presentation.insurances.common.bottomsheet.sortpicker.model.SortType

/**
 * Each sort type has exactly one button. getValue throws for a type missing from this map, so a
 * new SortType needs an entry here.
 */
private val sortButtons = mapOf(
    SortType.CHEAPEST to R.id.cheapest,
    SortType.MOST_EXPENSIVE to R.id.mostExpensive,
    SortType.MOST_ABILITY to R.id.mostAbility,
    SortType.MOST_SATISFACTION to R.id.mostSatisfaction,
    SortType.MOST_BRANCHES to R.id.mostBranches,
)

/** The radio button of the travel sort sheet that stands for this sort order. */
val SortModel.radioButtonId: Int get() = sortButtons.getValue(type)

/** Hands the checked sort order back to the compare screen ("sort_bottom_sheet") and closes [sheet]. */
class SortOptionChangeListener(private val sheet: DialogFragment, private val root: View) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        // Ids that are not in the map are ignored, such as -1, which RadioGroup reports when the
        // check is cleared.
        val type = sortButtons.entries.firstOrNull { it.value == checkedId }?.key ?: return
        // The result is always marked selected (true), and the sheet closes in the same call.
        sheet.setNavigationResult("sort_bottom_sheet", SortModel(type, true), dismiss = true)
    }
}

/** Closes [sheet]. */
class CloseSheetClickListener(private val sheet: DialogFragment) : View.OnClickListener {
    override fun onClick(v: View?) = sheet.dismiss()
}
