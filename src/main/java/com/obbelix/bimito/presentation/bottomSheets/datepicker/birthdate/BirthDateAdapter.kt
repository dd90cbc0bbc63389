package com.obbelix.bimito.presentation.bottomSheets.datepicker.birthdate

import com.obbelix.bimito.common.util.SavedValuesAdapter

/** Saved values of this picker: [onSaveClick] on a tap, [onDeleteClick] on the delete button. */
class BirthDateAdapter : SavedValuesAdapter()
