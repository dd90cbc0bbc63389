/*
 * Stand-in for com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar (the Persian
 * material date-time picker library, which no registry serves): a GregorianCalendar that also
 * reads and sets its date in the Persian (Jalali, solar hijri) calendar. Only the members the app
 * calls. The conversion is the arithmetic of the 33-year-cycle rule set as used by jalaali-js
 * (valid for Persian years -61..3177), through Julian day numbers.
 */
package com.mohamadamin.persianmaterialdatetimepicker.utils;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Only the date fields and a short date string are given here; the library's class also gives
 * month and weekday names and long date strings.
 */
public class PersianCalendar extends GregorianCalendar {

    private static final int[] BREAKS = {-61, 9, 38, 199, 426, 686, 756, 818, 1111, 1181, 1210,
            1635, 2060, 2097, 2192, 2262, 2324, 2394, 2456, 3178};

    private int persianYear;
    /** 0-based, as the library's (0 = Farvardin). */
    private int persianMonth;
    private int persianDay;

    /** Today, in the default time zone. */
    public PersianCalendar() {
        super(TimeZone.getDefault(), Locale.getDefault());
        computePersian();
    }

    public int getPersianYear() {
        return persianYear;
    }

    /** 0-based month (0 = Farvardin .. 11 = Esfand). */
    public int getPersianMonth() {
        return persianMonth;
    }

    public int getPersianDay() {
        return persianDay;
    }

    /** Sets the date to Persian [year]/[month]+1/[day]; [month] is 0-based. */
    public void setPersianDate(int year, int month, int day) {
        int[] g = toGregorian(year, month + 1, day);
        super.set(Calendar.YEAR, g[0]);
        super.set(Calendar.MONTH, g[1] - 1);
        super.set(Calendar.DAY_OF_MONTH, g[2]);
        computePersian();
    }

    /** The Persian date as "yyyy/MM/dd", e.g. "1403/01/05". */
    public String getPersianShortDate() {
        return persianYear + "/" + pad(persianMonth + 1) + "/" + pad(persianDay);
    }

    @Override
    public void setTimeInMillis(long millis) {
        super.setTimeInMillis(millis);
        computePersian();
    }

    @Override
    public void set(int field, int value) {
        super.set(field, value);
        computePersian();
    }

    /** Days in Persian [month] (0-based) of [year]. */
    public static int daysInMonth(int year, int month) {
        if (month < 6) return 31;
        if (month < 11) return 30;
        return isLeap(year) ? 30 : 29;
    }

    public static boolean isLeap(int year) {
        return cal(year)[0] == 0;
    }

    private void computePersian() {
        int[] j = toPersian(get(Calendar.YEAR), get(Calendar.MONTH) + 1, get(Calendar.DAY_OF_MONTH));
        persianYear = j[0];
        persianMonth = j[1] - 1;
        persianDay = j[2];
    }

    private static String pad(int n) {
        return n < 10 ? "0" + n : String.valueOf(n);
    }

    /** Integer division truncating toward zero, as the algorithm is stated. */
    private static int div(int a, int b) {
        return a / b;
    }

    private static int mod(int a, int b) {
        return a % b;
    }

    /** {leap (years since last leap year, 0 = leap), gregorian year, march day of Farvardin 1}. */
    private static int[] cal(int jy) {
        int gy = jy + 621;
        int leapJ = -14;
        int jp = BREAKS[0];
        int jump = 0;
        if (jy < jp || jy >= BREAKS[BREAKS.length - 1]) throw new IllegalArgumentException("year " + jy);
        for (int i = 1; i < BREAKS.length; i++) {
            int jm = BREAKS[i];
            jump = jm - jp;
            if (jy < jm) break;
            leapJ = leapJ + div(jump, 33) * 8 + div(mod(jump, 33), 4);
            jp = jm;
        }
        int n = jy - jp;
        leapJ = leapJ + div(n, 33) * 8 + div(mod(n, 33) + 3, 4);
        if (mod(jump, 33) == 4 && jump - n == 4) leapJ += 1;
        int leapG = div(gy, 4) - div((div(gy, 100) + 1) * 3, 4) - 150;
        int march = 20 + leapJ - leapG;
        if (jump - n < 6) n = n - jump + div(jump + 4, 33) * 33;
        int leap = mod(mod(n + 1, 33) - 1, 4);
        if (leap == -1) leap = 4;
        return new int[]{leap, gy, march};
    }

    private static int g2d(int gy, int gm, int gd) {
        int d = div((gy + div(gm - 8, 6) + 100100) * 1461, 4) + div(153 * mod(gm + 9, 12) + 2, 5) + gd - 34840408;
        return d - div(div(gy + 100100 + div(gm - 8, 6), 100) * 3, 4) + 752;
    }

    private static int[] d2g(int jdn) {
        int j = 4 * jdn + 139361631;
        j = j + div(div(4 * jdn + 183187720, 146097) * 3, 4) * 4 - 3908;
        int i = div(mod(j, 1461), 4) * 5 + 308;
        int gd = div(mod(i, 153), 5) + 1;
        int gm = mod(div(i, 153), 12) + 1;
        int gy = div(j, 1461) - 100100 + div(8 - gm, 6);
        return new int[]{gy, gm, gd};
    }

    private static int j2d(int jy, int jm, int jd) {
        int[] r = cal(jy);
        return g2d(r[1], 3, r[2]) + (jm - 1) * 31 - div(jm, 7) * (jm - 7) + jd - 1;
    }

    private static int[] d2j(int jdn) {
        int gy = d2g(jdn)[0];
        int jy = gy - 621;
        int[] r = cal(jy);
        int jdn1f = g2d(gy, 3, r[2]);
        int k = jdn - jdn1f;
        if (k >= 0) {
            if (k <= 185) return new int[]{jy, 1 + div(k, 31), mod(k, 31) + 1};
            k -= 186;
        } else {
            jy -= 1;
            k += 179;
            if (r[0] == 1) k += 1;
        }
        return new int[]{jy, 7 + div(k, 30), mod(k, 30) + 1};
    }

    /** Persian {year, month 1..12, day} of a Gregorian date (month 1..12). */
    public static int[] toPersian(int gy, int gm, int gd) {
        return d2j(g2d(gy, gm, gd));
    }

    /** Gregorian {year, month 1..12, day} of a Persian date (month 1..12). */
    public static int[] toGregorian(int jy, int jm, int jd) {
        return d2g(j2d(jy, jm, jd));
    }
}
