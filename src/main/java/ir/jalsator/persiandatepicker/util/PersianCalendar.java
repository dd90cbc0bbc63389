/*
 * Extends GregorianCalendar so that every change through set, setTimeInMillis or setTimeZone
 * recomputes a Persian date into the public year, month and day fields. convertToPersian derives
 * that date from the Gregorian year, month and day, and toString appends it to the usual Calendar
 * text.
 */
package ir.jalsator.persiandatepicker.util;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Convert gregorian to persian calendar
 *
 */
@Deprecated
public class PersianCalendar extends GregorianCalendar {

    public static int[] gregorianMonthDays = new int[]{
            31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31
    };
    public static int[] persianMonthDays = new int[]{
            31, 31, 31, 31, 31, 31, 30, 30, 30, 30, 30, 29 // with allowing for an extra day on the twelfth month
    };

    /**
     * month is 0-based (0 to 11), while day starts at 1.
     */
    public int year;
    public int month;
    public int day;

    public String separator = "/";

    public PersianCalendar() {
        super(TimeZone.getDefault(), Locale.getDefault());
    }

    @Override
    public boolean equals(Object object) {
        return super.equals(object);
    }

    /**
     * Convert date to persian
     */
    public void convertToPersian() {

        // Read from a copy, so this calendar's fields stay unnormalised between single-field sets.
        Calendar c = (Calendar) clone();
        int y = c.get(Calendar.YEAR);
        int m = c.get(Calendar.MONTH);
        int d = c.get(Calendar.DAY_OF_MONTH);

        if (m > 11 || m < -11) {
            throw new IllegalArgumentException();
        }
        // Counting from 1600 keeps the leap tests below valid, since 1600 is divisible by 400.
        y -= 1600;
        d--;
        int[] monthDays = gregorianMonthDays;
        int days = y * 365 + (int) Math.floor((y + 3) / 4) - (int) Math.floor((y + 99) / 100) + (int) Math.floor((y + 399) / 400);
        int i;
        for (i = 0; i < m; i++) {
            days += monthDays[i];
        }
        if (m > 1 && ((y % 4 == 0 && y % 100 != 0) || (y % 400 == 0))) {
            days += 1;
        }
        days += d;
        days -= 79;
        int p1;
        // 12053 = 33*365 + 8 and 1461 = 4*365 + 1; each 12053-day block adds 33 years and each
        // 1461-day block adds 4, counted from 979.
        p1 = (int) Math.floor(days / 12053);
        days %= 12053;
        // Traced: 2000-03-21 gives y=400, m=2, d=20 and days=146098, so p1=12 with 1462 left; the
        // year is 979+396+4=1379, days=1, month 0, day 2.
        int persianYear = 979 + 33 * p1 + 4 * (int) Math.floor(days / 1461);
        days %= 1461;

        // The first year of each 4-year block has 366 days; for example days=400 adds 1 year and
        // leaves days=34.
        if (days >= 366) {
            persianYear += (int) Math.floor((days - 1) / 365);
            days = (days - 1) % 365;
        }
        int persianMonth;
        // The loop stops at index 11, so the twelfth month absorbs any remainder, including a 30th
        // day.
        for (i = 0; i < 11 && days >= persianMonthDays[i]; i++) {
            days -= persianMonthDays[i];
        }
        persianMonth = i;
        int persianDay = days + 1;
        year = persianYear;
        month = persianMonth;
        day = persianDay;
    }

    public final String padTwoDigits(int number) {
        return (number < 10) ? "0" + number : String.valueOf(number);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public void set(int field, int value) {
        super.set(field, value);
        // Every single-field set triggers a full recomputation of the Persian date.
        convertToPersian();
    }

    @Override
    public void setTimeInMillis(long millis) {
        super.setTimeInMillis(millis);
        convertToPersian();
    }

    @Override
    public void setTimeZone(TimeZone zone) {
        super.setTimeZone(zone);
        convertToPersian();
    }

    @Override
    public String toString() {
        String calendarString = super.toString();
        calendarString = calendarString.substring(0, calendarString.length() - 1);
        // month + 1 turns the 0-based month into a 1-based one for display.
        calendarString += ",PersianDate=" + String.valueOf(padTwoDigits(year) + separator + padTwoDigits(month + 1) + separator + padTwoDigits(day));
        calendarString += "]";
        return calendarString;
    }
}
