/*
 * Converts between Dates and fractional day counts by reading each Date's wall-clock fields as if
 * they were UTC, so daylight-saving shifts do not change the count. An end at the last millisecond
 * of a day counts as the whole day.
 */
package com.daltevex.util.date;

import java.util.Date;

import org.joda.time.DateTimeZone;
import org.joda.time.MutableDateTime;

/**
 * Utility class for date/datetime retrival using joda
 */
public class JodaDateTimeHelper {
    public static final double getDurationInDays(Date start, Date end) {
        double duration = 0;
        if (start != null && end != null) {
            MutableDateTime s = new MutableDateTime(start);
            MutableDateTime e = new MutableDateTime(end);
            s.setZoneRetainFields(DateTimeZone.UTC);
            e.setZoneRetainFields(DateTimeZone.UTC);
            long endMilli = e.getMillis();
            // An end at 23:59:59.999 is bumped by 1 ms, so a start at 00:00 and that end on the
            // same day give exactly 1.0.
            if ((endMilli + 1) % 86400000L == 0) {
                endMilli ++;
            }
            duration = (endMilli - s.getMillis()) / 8.64E07;
        }
        return duration;
    }

    public static final Date addDurationInDays(Date start, Date end, double length) {
        MutableDateTime s = new MutableDateTime(start);
        s.setZoneRetainFields(DateTimeZone.UTC);
        // Subtracts 1 ms so that a whole number of days ends at 23:59:59.999, matching
        // getDurationInDays.
        long endMillis = s.getMillis() + (long)(length * 8.64E07) -1;
        MutableDateTime e = new MutableDateTime(endMillis, DateTimeZone.UTC);
        if (end != null) {
            MutableDateTime origEnd = new MutableDateTime(end);
            e.setZoneRetainFields(origEnd.getZone());
        } else {
            e.setZoneRetainFields(DateTimeZone.getDefault());
        }
        return e.toDate();
    }

}
