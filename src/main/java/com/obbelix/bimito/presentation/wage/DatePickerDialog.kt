/*
 * Builds a Persian-calendar date dialog from three NumberPicker wheels on each call to show. The
 * Builder collects the id, the initial date and the minimum year. Show lays the wheels out right
 * to left and keeps the day wheel's range matched to the chosen month. On OK it stores the picked
 * date back into the fields, so the next show starts from it, and then calls the
 * OnDateSetListener.
 */
package com.obbelix.bimito.presentation.wage

import android.app.AlertDialog
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.NumberPicker
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar
import com.obbelix.bimito.R

/**
 * Persian date picker (year, month, day wheels) in a dialog; "OK" tells [listener] the date with
 * this picker's [pickerId]. Made with [Builder]; the days follow the chosen month and year.
 */
class DatePickerDialog private constructor(
    val pickerId: Int,
    private var year: Int,
    private var month: Int,
    private var day: Int,
    private val minYear: Int,
    private val listener: OnDateSetListener,
) {
    /** The dialog last shown, while it is showing. */
    var dialog: AlertDialog? = null
        private set

    fun show(context: Context) {
        val yearPicker = NumberPicker(context).apply { minValue = minYear; maxValue = MAX_YEAR; value = year }
        val monthPicker = NumberPicker(context).apply {
            minValue = 1; maxValue = 12; displayedValues = MONTHS; value = month
        }
        val dayPicker = NumberPicker(context)
        fun fitDays() {
            dayPicker.minValue = 1
            // PersianCalendar takes a 0-based month while the wheel is 1-based, hence the -1;
            // month wheel 7 asks for month index 6.
            dayPicker.maxValue = PersianCalendar.daysInMonth(yearPicker.value, monthPicker.value - 1)
        }
        fitDays()
        // Clamps the stored day to the month's length, so a stored day 31 in a 30-day month opens
        // on 30.
        dayPicker.value = day.coerceIn(1, dayPicker.maxValue)
        // Changing the year or month resets the day range; NumberPicker pulls the current day down
        // when the new maximum is smaller.
        yearPicker.setOnValueChangedListener { _, _, _ -> fitDays() }
        monthPicker.setOnValueChangedListener { _, _, _ -> fitDays() }
        val wheels = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER
            // With right-to-left layout the first view added, the year wheel, sits at the right
            // edge.
            layoutDirection = LinearLayout.LAYOUT_DIRECTION_RTL
            addView(yearPicker); addView(monthPicker); addView(dayPicker)
        }
        dialog = AlertDialog.Builder(context)
            .setView(wheels)
            .setPositiveButton(R.string.date_picker_ok) { _, _ ->
                year = yearPicker.value; month = monthPicker.value; day = dayPicker.value
                // The calendar handed to the listener gets the same 0-based month conversion,
                // while the month passed separately stays 1-based.
                val calendar = PersianCalendar().also { it.setPersianDate(year, month - 1, day) }
                listener.onDateSet(pickerId, calendar, day, month, year)
            }
            .setNegativeButton(R.string.date_picker_cancel, null)
            .show()
    }

    /** Builds a picker: [pickerId], the first date shown ([setDate], month 1-based) and the earliest year. */
    class Builder {
        var pickerId: Int = 0
        private var year = 1400
        private var month = 1
        private var day = 1
        private var minYear = 1300

        fun setDate(year: Int, month: Int, day: Int) = apply { this.year = year; this.month = month; this.day = day }

        fun setMinDate(year: Int, month: Int, day: Int) = apply { minYear = year }

        fun build(listener: OnDateSetListener) =
            DatePickerDialog(pickerId, year, month, day, minYear, listener)
    }

    companion object {
        const val MAX_YEAR = 1500
        val MONTHS = arrayOf(
            "فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند",
        )
    }
}
