/*
 * Mutable year-month-day holder that starts at the calendar's current Shamsi date; the companion's
 * month lengths drive the picker's day wheel.
 */
package com.obbelix.bimito.presentation.bottomSheets.datepicker.birthdate

import ir.jalsator.persiandatepicker.util.PersianCalendar

/** A Shamsi (Persian calendar) date; today's date unless set with [setDate]. Written "yyyy/mm/dd". */
class PersianDate {
    var year: Int
    var month: Int
    var day: Int

    init {
        val today = PersianCalendar().apply { convertToPersian() }
        year = today.year
        month = today.month
        day = today.day
    }

    /**
     * No range check: any numbers are stored as given.
     */
    fun setDate(year: Int, month: Int, day: Int) {
        this.year = year
        this.month = month
        this.day = day
    }

    /**
     * Locale.US keeps Latin digits, and zero-padding turns month 3 and day 7 into 03 and 07.
     */
    override fun toString(): String = "%04d/%02d/%02d".format(java.util.Locale.US, year, month, day)

    companion object {
        /** Days of [month] (1..12) of Shamsi [year]: 31 in the first six months, 30 after, 29 or 30 (leap) in Esfand. */
        fun monthLength(year: Int, month: Int): Int = when {
            // Months 0 and below also get 31, and any month above 12 is treated like Esfand.
            month <= 6 -> 31
            month <= 11 -> 30
            // For example, year 34 leaves remainder 1 and gets 30 days, while year 35 leaves 2 and
            // gets 29.
            isLeap(year) -> 30
            else -> 29
        }

        /** Leap years of the 33-year cycle (years whose remainder is 1, 5, 9, 13, 17, 22, 26 or 30). */
        fun isLeap(year: Int): Boolean = (year % 33) in setOf(1, 5, 9, 13, 17, 22, 26, 30)
    }
}
