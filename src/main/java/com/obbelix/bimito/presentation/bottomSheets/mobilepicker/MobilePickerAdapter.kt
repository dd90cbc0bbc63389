/*
 * Gives the shared adapter's pick callback the name onItemClick; both names read and write the
 * same field.
 */
package com.obbelix.bimito.presentation.bottomSheets.mobilepicker

import com.obbelix.bimito.common.util.SavedValuesAdapter

/** Saved values of this picker: [onItemClick] on a tap, [onDeleteClick] on the delete button. */
class MobilePickerAdapter : SavedValuesAdapter() {
    var onItemClick: ((String?) -> Unit)?
        get() = onPick
        set(value) { onPick = value }
}
