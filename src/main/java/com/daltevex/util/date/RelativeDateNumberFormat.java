package com.daltevex.util.date;

import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Date;

/**
 * Formats a millisecond value as the time elapsed since baseMillis, split into days, hours,
 * minutes and seconds; parse reverses the split.
 */
public class RelativeDateNumberFormat extends NumberFormat {
    private static long hourMillis = 3600000L;
    private static long dayMillis = 24L * hourMillis;

    /** The millisecond offset for the plotting period. */
    private long baseMillis;

    /** A flag that controls the display of zero days. */
    private boolean showZeroDays;

    /** A formatter for the days count. */
    private NumberFormat dayFormatter;

    /** A formatter for the hours count. */
    private NumberFormat hourFormatter;

    /** A formatter for the minutes count. */
    private NumberFormat minuteFormatter;

    /** A formatter for the seconds count. */
    private NumberFormat secondFormatter;

    /** The suffix for days. */
    private String daySuffix;

    /** The suffix for hours. */
    private String hourSuffix;

    /** The suffix for minutes. */
    private String minuteSuffix;

    /** The suffix for seconds. */
    private String secondSuffix;

    private boolean showDay = true, showHour = true, showMinute = true, showSecond = true, showMillisecond = true;

    /**
     * Base 0 with clock-style output: 90,000,000 ms formats as "1:01:00", and a value under one
     * day omits the day part, e.g. 3,600,000 gives "01:00".
     */
    public RelativeDateNumberFormat () {
        this(0L);
        setShowZeroDays (false);
        setDaySuffix (":");
        setHourSuffix (":");
        setMinuteSuffix ("");
        setShowSecond (false);
        setShowMillisecond (false);
        setSecondFormatter (new DecimalFormat ("0"));
    }

    /**
     * Creates a new formatter.
     *
     * @param base  the start time for the axis.
     */
    public RelativeDateNumberFormat (Date base) {
        this(base.getTime());
    }

    public RelativeDateNumberFormat (long baseTime) {
        this.baseMillis = baseTime;
        this.showZeroDays = false;
        this.dayFormatter = NumberFormat.getInstance ();
        this.hourFormatter = NumberFormat.getInstance ();
        // Exactly two digits: 5 prints as 05. Hours and minutes stay below 24 and 60 after the
        // larger units are split off, so two digits always fit.
        this.hourFormatter.setMaximumIntegerDigits (2);
        this.hourFormatter.setMinimumIntegerDigits (2);
        this.minuteFormatter = NumberFormat.getInstance ();
        this.minuteFormatter.setMaximumIntegerDigits (2);
        this.minuteFormatter.setMinimumIntegerDigits (2);
        this.daySuffix = "d";
        this.hourSuffix = "h";
        this.minuteSuffix = "m";
        // Three fixed decimals, e.g. 5.25 seconds prints as 5.250.
        this.secondFormatter = NumberFormat.getNumberInstance ();
        this.secondFormatter.setMaximumFractionDigits (3);
        this.secondFormatter.setMinimumFractionDigits (3);
        this.secondSuffix = "s";
    }

    /**
     * Returns the base millisecond.
     *
     * @return The base millisecond.
     *
     * @see #setBaseMillis
     */
    public long getBaseMillis () {
        return this.baseMillis;
    }

    /**
     * Sets the base millisecond.  This is the point in time that corresponds to 0ms on the
     * axis.
     *
     * @param millis  the milliseconds.
     *
     * @see #getBaseMillis
     */
    public void setBaseMillis (long millis) {
        this.baseMillis = millis;
    }

    /**
     * Returns the flag that controls whether zero days are shown.
     *
     * @return The flag.
     */
    public boolean getShowZeroDays () {
        return this.showZeroDays;
    }

    /**
     * Sets the flag that controls whether zero days are shown.
     *
     * @param show  the flag.
     */
    public void setShowZeroDays (boolean show) {
        this.showZeroDays = show;
    }

    /**
     * Returns the suffix for the day value.
     *
     * @return The suffix (never <code>null</code>).
     *
     * @see #setDaySuffix
     */
    public String getDaySuffix () {
        return this.daySuffix;
    }

    /**
     * Sets the suffix for days.
     *
     * @param suffix  the suffix (<code>null</code> not permitted).
     *
     * @see #getDaySuffix
     */
    public void setDaySuffix (String suffix) {
        if (suffix == null) {
            throw new IllegalArgumentException ("Null 'suffix' argument.");
        }
        this.daySuffix = suffix;
    }

    /**
     * Returns the suffix for the hour value.
     *
     * @return The suffix (never <code>null</code>).
     *
     * @see #setHourSuffix
     */
    public String getHourSuffix () {
        return this.hourSuffix;
    }

    /**
     * Sets the suffix for hours.
     *
     * @param suffix  the suffix (<code>null</code> not permitted).
     *
     * @see #getHourSuffix
     */
    public void setHourSuffix (String suffix) {
        if (suffix == null) {
            throw new IllegalArgumentException ("Null 'suffix' argument.");
        }
        this.hourSuffix = suffix;
    }

    /**
     * Returns the suffix for the minutes value.
     *
     * @return The suffix (never <code>null</code>).
     *
     * @see #setMinuteSuffix
     */
    public String getMinuteSuffix () {
        return this.minuteSuffix;
    }

    /**
     * Sets the suffix for minutes.
     *
     * @param suffix  the suffix (<code>null</code> not permitted).
     *
     * @see #getMinuteSuffix
     */
    public void setMinuteSuffix (String suffix) {
        if (suffix == null) {
            throw new IllegalArgumentException ("Null 'suffix' argument.");
        }
        this.minuteSuffix = suffix;
    }

    /**
     * Returns the suffix for the seconds value.
     *
     * @return The suffix (never <code>null</code>).
     *
     * @see #setSecondSuffix
     */
    public String getSecondSuffix () {
        return this.secondSuffix;
    }

    /**
     * Sets the suffix for seconds.
     *
     * @param suffix  the suffix (<code>null</code> not permitted).
     *
     * @see #getSecondSuffix
     */
    public void setSecondSuffix (String suffix) {
        if (suffix == null) {
            throw new IllegalArgumentException ("Null 'suffix' argument.");
        }
        this.secondSuffix = suffix;
    }

    /**
     * Sets the formatter that is used for formatting the seconds values.
     *
     * @param f  the formatter (<code>null</code> not permitted).
     */
    public void setSecondFormatter (NumberFormat f) {
        if (f == null) {
            throw new IllegalArgumentException ("Null 'formatter' argument.");
        }
        this.secondFormatter = f;
    }

    /**
     * Formats a value.
     *
     * @param value  the value.
     * @param toAppendTo  the string buffer for the result.
     * @param fieldPosition  the field position.
     *
     * @return The string buffer with the formatted value appended.
     */
    public StringBuffer format (double value, StringBuffer toAppendTo,
            FieldPosition fieldPosition) {

        // Fractional milliseconds are truncated toward zero.
        return format ((long)value, toAppendTo, fieldPosition);

    }

    /**
     * Formats a value.
     *
     * @param value  the value.
     * @param toAppendTo  the string buffer for the result.
     * @param fieldPosition  the field position.
     *
     * @return The string buffer with the formatted value appended.
     */
    public StringBuffer format (long value, StringBuffer toAppendTo, FieldPosition fieldPosition) {
        // Integer division truncates toward zero, so a value before the base gives components that
        // are zero or negative: -90,000 gives minutes -1 and seconds -30.0.
        long milliseconds = value - this.baseMillis;

        // Days are split off even when showDay is false, so the hours shown never exceed 23.
        long days = milliseconds / dayMillis;
        milliseconds = milliseconds - days * dayMillis;
        long hours = milliseconds / hourMillis;
        milliseconds = milliseconds - hours * hourMillis;
        long minutes = milliseconds / 60000L;
        milliseconds = milliseconds - minutes * 60000L;
        double seconds = milliseconds / 1000.0;

        // Zero days are omitted unless showZeroDays is set. A suffix is written only when the next
        // unit is shown, so the last shown unit has none, except seconds.
        if (this.showDay && (days != 0 || this.showZeroDays)) {
            toAppendTo.append (this.dayFormatter.format (days));
            if (showHour) {
                toAppendTo.append (getDaySuffix ());
            }
        }

        if (showHour) {
            toAppendTo.append (this.hourFormatter.format (hours));
            if (showMinute) {
                toAppendTo.append (getHourSuffix ());
            }
        }

        if (showMinute) {
            toAppendTo.append (this.minuteFormatter.format (minutes));
            if (showSecond) {
                toAppendTo.append (getMinuteSuffix ());
            }
        }

        if (showSecond) {
            toAppendTo.append (secondFormatter.format (seconds) + getSecondSuffix ());
        }
        fieldPosition.setEndIndex (toAppendTo.length ());
        return toAppendTo;
    }

    /**
     * Parses a millisecond value.
     *
     * @param source  the source.
     * @param pos  the parse position.
     *
     * @return The parsed value (if any).
     */
    public Number parse (String source, ParsePosition pos) {
        // Works from the right: each unit cuts at its own suffix and reads the text after the next
        // larger unit's suffix. With the default constructor's settings, "1:01:00" yields
        // baseMillis + 90,000,000.
        long result = baseMillis;
        String toBeParsed = source;
        int split;

        // secondes
        if (showSecond) {
            split = toBeParsed.lastIndexOf (getSecondSuffix ());
            // A missing suffix is taken to be the last character of the remaining text. An empty
            // suffix matches at the end, so nothing is cut.
            if (split < 0) {
                split = toBeParsed.length () - 1;
            }
            if (split >= 0) {
                toBeParsed = toBeParsed.substring (0, split);
                int startMonth;
                startMonth = toBeParsed.lastIndexOf (this.getMinuteSuffix ()) + 1;
                startMonth = Math.max (0, startMonth);
                try {
                    // Fractional seconds are kept, so "5.250" adds 5,250 ms.
                    result += Math.round (secondFormatter.parse (toBeParsed.substring (startMonth)).doubleValue () * 1000);
                } catch (ParseException toLog) {
                    pos.setErrorIndex (startMonth);
                    return null;
                }
                // No earlier separator means the whole remaining text was this unit, so no larger
                // units are left to read.
                if (startMonth == 0) {
                    toBeParsed = "";
                }
            }
        }

        // minutes
        if (showMinute) {
            split = toBeParsed.lastIndexOf (getMinuteSuffix ());
            if (split < 0) {
                split = toBeParsed.length () - 1;
            }
            if (split >= 0) {
                toBeParsed = toBeParsed.substring (0, split);
                int startMonth;
                startMonth = toBeParsed.lastIndexOf (this.getHourSuffix ()) + 1;
                startMonth = Math.max (0, startMonth);
                try {
                    String sub = toBeParsed.substring (startMonth);
                    result += minuteFormatter.parse (sub).longValue () * 60000L;
                } catch (ParseException toLog) {
                    pos.setErrorIndex (startMonth);
                    return null;
                }
                if (startMonth == 0) {
                    toBeParsed = "";
                }
            }
        }

        // heures
        if (showHour) {
            split = toBeParsed.lastIndexOf (getHourSuffix ());
            if (split < 0) {
                split = toBeParsed.length () - 1;
            }
            if (split >= 0) {
                toBeParsed = toBeParsed.substring (0, split);
                int startMonth;
                startMonth = toBeParsed.lastIndexOf (this.getDaySuffix ()) + 1;
                startMonth = Math.max (0, startMonth);
                try {
                    String sub = toBeParsed.substring (startMonth);
                    result += hourFormatter.parse (sub).longValue () * hourMillis;
                } catch (ParseException toLog) {
                    pos.setErrorIndex (startMonth);
                    return null;
                }
                if (startMonth == 0) {
                    toBeParsed = "";
                }
            }
        }

        if (showDay) {
            split = toBeParsed.lastIndexOf (this.getDaySuffix ());
            if (split < 0) {
                split = toBeParsed.length () - 1;
            }
            if (split >= 0) {
                // The day count is everything before the day suffix.
                String sub = toBeParsed.substring (0, split);
                try {
                    result += dayFormatter.parse (sub.substring (0)).longValue ()*dayMillis;
                } catch (ParseException toLog) {
                    pos.setErrorIndex (0);
                    return null;
                }
            }
        }

        pos.setIndex (source.length ());

        // Returned boxed as a Long.
        return result;

    }

    /**
     * Tests this object for equality with another.
     *
     * @param obj  the other object.
     *
     * @return A boolean.
     */
    public boolean equals (Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RelativeDateNumberFormat)) {
            return false;
        }
        // Compares base, the zero-day flag, the suffixes and the second formatter; the show flags
        // and the day, hour and minute formatters are not part of equality.
        if (!super.equals (obj)) {
            return false;
        }
        RelativeDateNumberFormat that = (RelativeDateNumberFormat)obj;
        if (this.baseMillis != that.baseMillis) {
            return false;
        }
        if (this.showZeroDays != that.showZeroDays) {
            return false;
        }
        if (!this.daySuffix.equals (that.daySuffix)) {
            return false;
        }
        if (!this.hourSuffix.equals (that.hourSuffix)) {
            return false;
        }
        if (!this.minuteSuffix.equals (that.minuteSuffix)) {
            return false;
        }
        if (!this.secondSuffix.equals (that.secondSuffix)) {
            return false;
        }
        if (!this.secondFormatter.equals (that.secondFormatter)) {
            return false;
        }
        return true;
    }

    /**
     * Computes a hashcode for this instance.
     *
     * @return A hashcode.
     */
    public int hashCode () {
        int result = 7141;
        // Folds the long into an int by XOR of its two halves. The fields used are a subset of
        // those in equals, so equal objects hash equally.
        result = 37 * result + (int)(this.baseMillis ^ (this.baseMillis >>> 32));
        result = 37 * result + this.daySuffix.hashCode ();
        result = 37 * result + this.hourSuffix.hashCode ();
        result = 37 * result + this.minuteSuffix.hashCode ();
        result = 37 * result + this.secondSuffix.hashCode ();
        result = 37 * result + this.secondFormatter.hashCode ();
        return result;
    }

    /**
     * Returns a clone of this formatter.
     *
     * @return A clone.
     */
    public Object clone () {
        // The day and second formatters are copied; the hour and minute formatters stay shared
        // with the original.
        RelativeDateNumberFormat obj = (RelativeDateNumberFormat)super.clone ();
        obj.dayFormatter = (NumberFormat)this.dayFormatter.clone ();
        obj.secondFormatter = (NumberFormat)this.secondFormatter.clone ();
        return obj;
    }

    public void setShowDay (boolean showDay) {
        this.showDay = showDay;
    }

    public void setShowHour (boolean showHour) {
        this.showHour = showHour;
    }

    public void setShowMinute (boolean showMinute) {
        this.showMinute = showMinute;
    }

    public void setShowSecond (boolean showSecond) {
        this.showSecond = showSecond;
    }

    public void setShowMillisecond (boolean showMillisecond) {
        this.showMillisecond = showMillisecond;
    }
}
