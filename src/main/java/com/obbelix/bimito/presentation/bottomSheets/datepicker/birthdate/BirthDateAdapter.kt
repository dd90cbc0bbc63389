package com.obbelix.bimito.presentation.bottomSheets.datepicker.birthdate

import com.obbelix.bimito.common.util.SavedValuesAdapter

/** Saved values of this picker: [onSaveClick] on a tap, [onDeleteClick] on the delete button. */
class BirthDateAdapter : SavedValuesAdapter() {
    var onSaveClick: ((String?) -> Unit)?
        get() = onPick
        set(value) { onPick = value }
    var onDeleteClick: ((String?) -> Unit)?
        get() = onRemove
        set(value) { onRemove = value }
}
