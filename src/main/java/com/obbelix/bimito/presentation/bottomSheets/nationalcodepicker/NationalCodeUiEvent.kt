package com.obbelix.bimito.presentation.bottomSheets.nationalcodepicker

/** What the national-code sheet asks of its view model. */
sealed class NationalCodeUiEvent {
    /** The typed [nationalCode] is confirmed; [save] keeps it for later. */
    class GetNationalCode(val nationalCode: String, val save: Boolean = true) : NationalCodeUiEvent()
}
