/*
 * Counts whole days between two Calendars from their year, month and day fields only, ignoring
 * time of day. Each date is mapped to a Gregorian day number and the two numbers are subtracted.
 */
package com.daltevex.util.date;

import java.util.Calendar;

public class DayCounter {
    public DayCounter() {}

    public static int daysUntil(Calendar dateFrom, Calendar dateTo) {
        int a = daysSinceEpoch(dateTo);
        int b = daysSinceEpoch(dateFrom);
        return a - b;
    }

    public static int daysSinceEpoch(Calendar date) {
        int year = date.get(Calendar.YEAR);
        int m = date.get(Calendar.MONTH);
        int d = daysBeforeMonth[m] + date.get(Calendar.DAY_OF_MONTH) - 1;
        // The leap day counts only after February: day 1 of month 2 (March) in a leap year gives
        // 59 + 1 - 1 + 1 = 60.
        if (m > Calendar.FEBRUARY && isLeapYear(year))
            d++;
        return 365 * year +
                (year-1)/4 - (year-1)/100 + (year-1)/400 + d;
    }


    public static boolean isLeapYear(int year) {
        if ((year % 400 == 0) || ((year % 100 != 0) && (year % 4 == 0)))
            return true;
        else
            return false;
    }

    private static final int daysBeforeMonth[] = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334 };
}
