/*
 * Horizontal row of three NumberPickers that share the width equally. When the user changes the
 * year or month, fitDays re-runs so the day wheel's maximum matches that month.
 * setDisplayPersianDate sets the year, then the month, then the days, in that order.
 */
package com.obbelix.bimito.presentation.bottomSheets.datepicker.birthdate

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.NumberPicker

/**
 * Three wheels (day, month, year) for a Shamsi date; the year range is set with [setMinYear] and
 * [setMaxYear], the day wheel follows the month's length.
 */
class PersianDatePicker(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val dayPicker = NumberPicker(context)
    private val monthPicker = NumberPicker(context)
    private val yearPicker = NumberPicker(context)

    init {
        orientation = HORIZONTAL
        val today = PersianDate()
        yearPicker.minValue = 1300
        yearPicker.maxValue = 1450
        monthPicker.minValue = 1
        monthPicker.maxValue = 12
        dayPicker.minValue = 1
        listOf(dayPicker, monthPicker, yearPicker).forEach {
            // The wheels stop at their ends instead of wrapping from the last value to the first.
            it.wrapSelectorWheel = false
            addView(it, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        // NumberPicker calls this listener for user changes only, which is why
        // setDisplayPersianDate calls fitDays itself.
        yearPicker.setOnValueChangedListener { _, _, _ -> fitDays() }
        monthPicker.setOnValueChangedListener { _, _, _ -> fitDays() }
        setDisplayPersianDate(today)
    }

    fun setMinYear(year: Int) {
        yearPicker.minValue = year
    }

    fun setMaxYear(year: Int) {
        yearPicker.maxValue = year
    }

    /** Shows [date] (a year outside the range is moved to its nearest end). */
    fun setDisplayPersianDate(date: PersianDate) {
        yearPicker.value = date.year.coerceIn(yearPicker.minValue, yearPicker.maxValue)
        monthPicker.value = date.month.coerceIn(1, 12)
        // The day bound must be fitted before the day is set. With month 12 of a non-leap year the
        // maximum drops to 29, so a day of 30 is shown as 29.
        fitDays()
        dayPicker.value = date.day.coerceIn(1, dayPicker.maxValue)
    }

    /** The date the wheels show. */
    fun getDisplayPersianDate(): PersianDate =
        PersianDate().apply { setDate(yearPicker.value, monthPicker.value, dayPicker.value) }

    private fun fitDays() {
        // Lowering maxValue below the current day moves the day wheel down to the new maximum.
        dayPicker.maxValue = PersianDate.monthLength(yearPicker.value, monthPicker.value)
    }
}
