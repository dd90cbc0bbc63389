/*
 * Builds one unselected model per sort type, in enum order. The getter runs on each read, so a
 * selection made in one list never shows up in another.
 */
package com.obbelix.bimito.presentation.insurances.common.bottomsheet.sortpicker

import com.obbelix.bimito.presentation.insurances.common.bottomsheet.sortpicker.model.SortModel
import com.obbelix.bimito.presentation.insurances.common.bottomsheet.sortpicker.model.SortType

/** The sort orders the sort picker offers (a fresh list each time, none selected). */
object SortOptions {
    val sortModels: List<SortModel>
        get() = SortType.values().map { SortModel(it, false) }
}
