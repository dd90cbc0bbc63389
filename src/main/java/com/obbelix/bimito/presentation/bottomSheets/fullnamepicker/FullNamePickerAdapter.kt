/*
 * Renames the shared adapter's pick, remove and edit callbacks. Each property reads and writes the
 * base field, so setting either name sets the same callback.
 */
package com.obbelix.bimito.presentation.bottomSheets.fullnamepicker

import com.obbelix.bimito.common.util.SavedValuesAdapter

/** Saved values of this picker: [onNameSelected] on a tap, [onNameDeleted] on the delete button. */
class FullNamePickerAdapter : SavedValuesAdapter() {
    var onNameSelected: ((String?) -> Unit)?
        get() = onPick
        set(value) { onPick = value }
    var onNameDeleted: ((String?) -> Unit)?
        get() = onRemove
        set(value) { onRemove = value }
    var onNameChanged: ((String?) -> Unit)?
        get() = onEdit
        set(value) { onEdit = value }
}
