/*
 * Gives the phone picker's saved-values list its own callback names. onSelect and onDelete read
 * and write the base adapter's onPick and onRemove, so both names set the same callback.
 */
package com.obbelix.bimito.presentation.bottomSheets.phonepicker

import com.obbelix.bimito.common.util.SavedValuesAdapter

/** Saved values of this picker: [onSelect] on a tap, [onDelete] on the delete button. */
class PhoneNumberAdapter : SavedValuesAdapter() {
    var onSelect: ((String?) -> Unit)?
        get() = onPick
        set(value) { onPick = value }
    var onDelete: ((String?) -> Unit)?
        get() = onRemove
        set(value) { onRemove = value }
}
