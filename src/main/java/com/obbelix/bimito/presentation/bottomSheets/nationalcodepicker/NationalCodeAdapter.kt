package com.obbelix.bimito.presentation.bottomSheets.nationalcodepicker

import com.obbelix.bimito.common.util.SavedValuesAdapter

/** Saved values of this picker: [onSaveClick] on a tap, [onDeleteClick] on the delete button. */
class NationalCodeAdapter : SavedValuesAdapter()
