/*
 * Callback of DatePickerDialog; pickerId lets one listener tell several pickers apart, such as a
 * start and an end date.
 */
package com.obbelix.bimito.presentation.wage

import java.util.Calendar

/** Told the date picked in the [DatePickerDialog] with id [pickerId]; [month] is 1-based (Persian). */
interface OnDateSetListener {
    fun onDateSet(pickerId: Int, calendar: Calendar?, day: Int, month: Int, year: Int)
}
