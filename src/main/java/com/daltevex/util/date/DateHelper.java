/*
 * Static helpers that read calendar fields from a Date, shift Dates by years, quarters, months,
 * days or minutes, and move a Date to the start, middle or end of its day, all in the default time
 * zone. Each method loads its Date into one of several static Calendar instances before reading or
 * changing it, so the calls share mutable state. Month and quarter results are 1-based.
 */
package com.daltevex.util.date;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Date helper.
 *
 */
public class DateHelper {

    /**
     * Milliseconds per unit; the products are computed in int and then widened, and DAY,
     * 86,400,000, still fits in an int.
     */
    public static final long MINUTE = 1000*60;
    public static final long HOUR = 1000*60*60;
    public static final long DAY = 1000*60*60*24;

    public static final double getElapsedYears(Date startDate, Date endDate) {
        return getElapsedMonths(startDate, endDate)/12.0;
    }

    /**
     * Counts month boundaries crossed, ignoring day and time, so the last day of one month to the
     * first of the next gives 1. Two separate calendars keep both dates loaded at once, and the
     * result is negative when endDate is earlier.
     */
    public static final int getElapsedMonths(Date startDate, Date endDate) {
        startCalendar.setTime(startDate);
        endCalendar.setTime(endDate);

        int start = startCalendar.get(Calendar.YEAR)*12 + startCalendar.get(Calendar.MONTH);
        int end = endCalendar.get(Calendar.YEAR)*12 + endCalendar.get(Calendar.MONTH);

        return end - start;
    }

    /**
     * Rounds to the nearest month: 1.5 years gives 18, and 0.04 years gives round(0.48) = 0.
     */
    public static final int getMonths(double years) {
        return (int)Math.round(years*12);
    }

    public static final double getYears(int months) {
        return months/12.0;
    }

    public static final int getYear(Date date) {
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR);
    }

    /**
     * Calendar.MONTH is 0-based, so months 0 to 2 give quarter 1 and month 3 gives quarter 2.
     */
    public static final int getQuarter(Date date) {
        calendar.setTime(date);
        return calendar.get(Calendar.MONTH)/3 + 1;
    }

    public static final int getMonth(Date date) {
        calendar.setTime(date);
        return calendar.get(Calendar.MONTH) + 1;
    }

    public static final int getWeek(Date date) {
        calendar.setTime(date);
        return calendar.get(Calendar.WEEK_OF_YEAR);
    }

    public static final int getDay(Date date) {
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static final int getHour(Date date) {
        calendar.setTime(date);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public static final int getMinute(Date date) {
        calendar.setTime(date);
        return calendar.get(Calendar.MINUTE);
    }

    public static final int getSecond(Date date) {
        calendar.setTime(date);
        return calendar.get(Calendar.SECOND);
    }

    public static final int getMillisecond(Date date) {
        calendar.setTime(date);
        return calendar.get(Calendar.MILLISECOND);
    }

    /**
     * Adds the whole years first, then the fraction as rounded months: 1.5 adds 1 year and 6
     * months, and 0.1 adds round(1.2) = 1 month. The int cast truncates toward zero, so -1.5 adds
     * -1 year and -6 months.
     */
    public static final Date addYears(Date date, double years) {
        calendar.setTime(date);
        calendar.add(GregorianCalendar.YEAR, (int)years);
        int months = (int)Math.round((years - (int)years) * 12);
        calendar.add(GregorianCalendar.MONTH, months);
        return calendar.getTime();
    }

    public static final Date substractYears(Date date, double years) {
        calendar.setTime(date);
        calendar.add(GregorianCalendar.YEAR, -(int)years);
        int months = (int)Math.round((years - (int)years) * 12);
        calendar.add(GregorianCalendar.MONTH, -months);
        return calendar.getTime();
    }

    /**
     * Calendar.add keeps the day of month where it can and otherwise clamps it to the last day of
     * the target month, so day 31 plus one month into a 30-day month gives day 30.
     */
    public static final Date addMonths(Date date, int months) {
        calendar.setTime(date);
        calendar.add(GregorianCalendar.MONTH, months);
        return calendar.getTime();
    }

    public static final Date substractMonths(Date date, int months) {
        calendar.setTime(date);
        calendar.add(GregorianCalendar.MONTH, -months);
        return calendar.getTime();
    }

    public static final Date addQuarters(Date date, int quarters) {
        calendar.setTime(date);
        calendar.add(GregorianCalendar.MONTH, 3*quarters);
        return calendar.getTime();
    }

    public static final Date substractQuarters(Date date, int quarters) {
        calendar.setTime(date);
        calendar.add(GregorianCalendar.MONTH, -3*quarters);
        return calendar.getTime();
    }

    public static final Date addDays(Date date, int days) {
        calendar.setTime(date);
        calendar.add(GregorianCalendar.DAY_OF_YEAR, days);
        return calendar.getTime();
    }

    public static final Date addMinutes(Date date, int minutes) {
        calendar.setTime(date);
        calendar.add(GregorianCalendar.MINUTE, minutes);
        return calendar.getTime();
    }


    /**
     * Builds day/month/year hour:minute:second.millisecond with no zero padding, so seven minutes
     * prints as 7. Each getter reloads the shared calendar with the same date.
     */
    public static final String toXMLString(Date date) {
        StringBuffer sb = new StringBuffer();
        sb.append(getDay(date));
        sb.append("/");
        sb.append(getMonth(date));
        sb.append("/");
        sb.append(getYear(date));
        sb.append(" ");
        sb.append(getHour(date));
        sb.append(":");
        sb.append(getMinute(date));
        sb.append(":");
        sb.append(getSecond(date));
        sb.append(".");
        sb.append(getMillisecond(date));

        return sb.toString();
    }

    /**
     * Shared scratch calendars in the default zone; getElapsedMonths needs startCalendar and
     * endCalendar so that both dates stay loaded together.
     */
    private static final Calendar calendar = GregorianCalendar.getInstance();
    private static final Calendar startCalendar = GregorianCalendar.getInstance();
    private static final Calendar endCalendar = GregorianCalendar.getInstance();

    public static void setTime(Calendar calendar, Date date) {
        calendar.set(java.util.Calendar.HOUR_OF_DAY, date.getHours());
        calendar.set(java.util.Calendar.MINUTE, date.getMinutes());
        calendar.set(java.util.Calendar.SECOND, date.getSeconds());
        // Adding 1000 before the second modulo keeps the value in 0..999 for times before the
        // epoch: -1 ms gives (-1 + 1000) % 1000 = 999.
        calendar.set(java.util.Calendar.MILLISECOND, (int)((date.getTime() % 1000 + 1000) % 1000));
    }

    private static final Calendar dayCalendar = GregorianCalendar.getInstance();

    public static Date today() {
        dayCalendar.setTime(new Date());
        dayCalendar.set(java.util.Calendar.HOUR_OF_DAY, 0);
        dayCalendar.set(java.util.Calendar.MINUTE, 0);
        dayCalendar.set(java.util.Calendar.SECOND, 0);
        dayCalendar.set(java.util.Calendar.MILLISECOND, 0);
        return dayCalendar.getTime();
    }

    /**
     * Sets HOUR with AM_PM as well as HOUR_OF_DAY, so whichever hour field the calendar resolves
     * from gives 0. It mutates and returns the same calendar.
     */
    public static Calendar startOfDay(Calendar calendar) {
        calendar.set(GregorianCalendar.HOUR, 0);
        calendar.set(GregorianCalendar.HOUR_OF_DAY, 0);
        calendar.set(GregorianCalendar.AM_PM, GregorianCalendar.AM);
        calendar.set(GregorianCalendar.MINUTE, 0);
        calendar.set(GregorianCalendar.SECOND, 0);
        calendar.set(GregorianCalendar.MILLISECOND, 0);
        return calendar;
    }

    public static Date startOfDay(Date date) {
        dayCalendar.setTime(date);
        startOfDay(dayCalendar);
        return dayCalendar.getTime();
    }

    public static Date middleOfDay(Date date) {
        dayCalendar.setTime(date);
        dayCalendar.set(GregorianCalendar.HOUR_OF_DAY, 12);
        dayCalendar.set(GregorianCalendar.MINUTE, 0);
        dayCalendar.set(GregorianCalendar.SECOND, 0);
        dayCalendar.set(GregorianCalendar.MILLISECOND, 0);
        return dayCalendar.getTime();
    }

    /**
     * Moves to the last millisecond of the day; HOUR 11 with PM agrees with HOUR_OF_DAY 23, so
     * either resolution path gives the same hour.
     */
    public static Calendar endOfDay(Calendar calendar) {
        calendar.set(GregorianCalendar.HOUR_OF_DAY, 23);
        calendar.set(GregorianCalendar.HOUR, 11);
        calendar.set(GregorianCalendar.AM_PM, GregorianCalendar.PM);
        calendar.set(GregorianCalendar.MINUTE, 59);
        calendar.set(GregorianCalendar.SECOND, 59);
        calendar.set(GregorianCalendar.MILLISECOND, 999);
        return calendar;
    }

    /**
     * Kept apart from calendar so that the getHour and similar calls inside setDate do not
     * overwrite the date being built here.
     */
    private static final Calendar dateCalendar = GregorianCalendar.getInstance();

    public static Date endOfDay(Date date) {
        dateCalendar.setTime(date);
        endOfDay(dateCalendar);
        return dateCalendar.getTime();
    }

    /**
     * Keeps the date fields of date and takes the time of day from time; a null time returns date
     * itself unchanged.
     */
    public static Date setDate(Date date, Date time) {
        Date result = date;
        if (time != null) {
            dateCalendar.setTime(date);
            dateCalendar.set(Calendar.HOUR_OF_DAY, DateHelper.getHour(time));
            dateCalendar.set(Calendar.MINUTE, DateHelper.getMinute(time));
            dateCalendar.set(Calendar.SECOND, DateHelper.getSecond(time));
            dateCalendar.set(Calendar.MILLISECOND, DateHelper.getMillisecond(time));
            result = dateCalendar.getTime();
        }
        return result;
    }
}
