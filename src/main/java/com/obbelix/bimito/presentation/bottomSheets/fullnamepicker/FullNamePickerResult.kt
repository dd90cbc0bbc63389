package com.obbelix.bimito.presentation.bottomSheets.fullnamepicker

/** Key under which the full-name picker hands the chosen name back when the caller names none. */
const val FULL_NAME_PICKER_RESULT_KEY = "full_name_bottom_sheet"
