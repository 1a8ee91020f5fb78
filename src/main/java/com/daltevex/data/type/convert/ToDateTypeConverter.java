package com.daltevex.data.type.convert;

import com.daltevex.common.convert.TypeConverter;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Picks the first pattern in dateFormats that parses every non-blank string in the column, then
 * converts all rows with that one pattern.
 */
public class ToDateTypeConverter extends AbstractTypeConverter {
    // a list of date types
    final DateFormat[] dateFormats = new DateFormat[]{
            new StrictSimpleDateFormat("MM/dd/yyyy"),
            new StrictSimpleDateFormat("MM/dd/yy"),
            new StrictSimpleDateFormat("M/d/yyyy"),
            new StrictSimpleDateFormat("yyyy-MM-dd"),
            new StrictSimpleDateFormat("yyyy/MM/dd"),
            new StrictSimpleDateFormat("dd.MM.yyyy HH:mm:ss"),
            new StrictSimpleDateFormat("dd.MM.yyyy HH:mm"),
            new StrictSimpleDateFormat("yyyy-MM-dd HH:mm:ss"),
            new StrictSimpleDateFormat("dd.MM.yyyy"),
            new StrictSimpleDateFormat("d.M.yyyy"),
            new StrictSimpleDateFormat("M/d/yy H:mm")
    };

    /**
     * Set by isConvertable and read by convert, so convert must follow a true isConvertable on the
     * same input; a null format throws NullPointerException from parse.
     */
    private DateFormat dateFormat;

    @Override
    public boolean isConvertable(Input input) {
        if (input.getType() != java.util.Date.class) {
            // The first pattern that fits all rows wins. "01/02/03" fails MM/dd/yyyy because year
            // 3 formats back as "0003", so MM/dd/yy takes it.
            for (DateFormat format : dateFormats) {
                if (isConvertableToDate(input, format)) {
                    dateFormat = format;
                    return true;
                }
            }
        }
        // Cleared on failure so a pattern from an earlier call is not reused.
        dateFormat = null;
        return false;
    }

    @Override
    public Class convert(Input input, Output output) {
        for (int row = 0; row < input.size(); row++) {
            Object v = input.get(row);
            if (v != null) {
                if (v instanceof String) {
                    String s = ((String) v).trim();
                    if (!s.equals("")) {
                        boolean parsed = false;
                        try {
                            output.set(row, parse(dateFormat, s));
                            parsed = true;
                        } catch (ParseException e1) {
                            e1.printStackTrace();
                        }
                        // Rows that fail the chosen pattern are printed and stored as null.
                        if (!parsed) {
                            output.set(row, null);
                        }
                    } else {
                        output.set(row, null);
                    }
                } else if (!(v instanceof java.util.Date)) {
                    output.set(row, null);
                }
            }
        }
        return java.util.Date.class;
    }

    /**
     * True only if every non-blank string parses fully with this one format and every other
     * non-null value is a Date; at least one non-blank string is required.
     */
    private boolean isConvertableToDate(Input input, DateFormat format) {
        boolean allNull = true;
        for (int row = 0; row < input.size(); row++) {
            Object v = input.get(row);
            if (v != null) {
                if (v instanceof String) {
                    String s = ((String) v).trim();
                    if (!s.equals("")) {
                        allNull = false;
                        boolean parsed = false;
                        try {
                            parse(format, s);
                            parsed = true;
                        } catch (ParseException e) {
                            // big surprise: no, this is not valid date
                        }
                        if (!parsed) {
                            return false;
                        }
                    }
                } else if (!(v instanceof java.util.Date)) {
                    return false;
                }
            }
        }
        return !allNull;
    }

    @Override
    public Class getType() {
        return java.util.Date.class;
    }

    /**
     * A simple date format that can be turned "strict" (where the parsed date, formatted again, must match the entire source string) or lenient. If set to strict, the SimpleDateFormat will force adherence to both pattern length and content. If set to lenient, the SimpleDateFormat does the best it can.
     */
    public static class StrictSimpleDateFormat extends SimpleDateFormat {
        protected boolean strict = true;

        /**
         * Create a StrictSimpleDateFormat.
         */
        public StrictSimpleDateFormat() {
            // setStrict is called although strict starts true, because it also turns leniency off;
            // non-lenient, "02/30/2020" is rejected instead of rolling into March.
            super();
            setStrict(true);
        }

        /**
         * Create a StrictSimpleDateFormat
         *
         * @param pattern a non-null String specifying a date/time pattern
         */
        public StrictSimpleDateFormat(final String pattern) {
            super(pattern);
            setStrict(true);
        }

        /**
         * Create a StrictSimpleDateFormat
         *
         * @param pattern       a non-null String specifying a date/time pattern
         * @param formatSymbols non-null DateFormatSymbols
         */
        public StrictSimpleDateFormat(final String pattern, final DateFormatSymbols formatSymbols) {
            super(pattern, formatSymbols);
            setStrict(true);
        }

        /**
         * Create a StrictSimpleDateFormat
         *
         * @param pattern a non-null String specifying a date/time pattern
         * @param locale  a Locale for the format; may be null but that may have bad results
         */
        public StrictSimpleDateFormat(final String pattern, final Locale locale) {
            super(pattern, locale);
            setStrict(true);
        }

        /**
         * Set "strict" for this format; when true, parsing will be forced to consume the entire donated String and leniency is turned off, when false, parsing only requires that the parse is successful.
         *
         * @param strict In a strict parse, the donated String must be totally consumed by the parse; in a lenient one, required only that parse is successful.
         */
        public void setStrict(final boolean strict) {
            this.strict = strict;

            // Passing false does not turn leniency back on; it only skips the round-trip check in
            // parse.
            if (strict) {
                setLenient(false);
            }
        }

        /**
         * Reports if this parse was set to be strict, or if it was set to be lenient.
         *
         * @return true if this was set to parse strictly, false if lenient
         */
        public boolean getStrict() {
            return this.strict;
        }

        /**
         * Overridden so that in strict mode the parsed date, formatted again with this pattern, must match the end of the source string and the parse must reach the end of it.
         *
         * @param text a Date to parse from a String
         * @param pos  the ParsePosition to start parsing at
         * @return null if there was a problem parsing the date, otherwise a Date
         */
        public Date parse(final String text, final ParsePosition pos) {
            // With "MM/dd/yyyy", "1/2/2020" parses but formats back as "01/02/2020", 10 characters
            // against 8, so it is rejected and M/d/yyyy can claim it.
            final int posIndex = pos.getIndex(); // start position of the parse
            Date d = super.parse(text, pos);

            if (strict && (d != null)) {
                // enforce that the formatted date matches the original string
                final String format = this.format(d);

                // The length check anchors the match at posIndex; endsWith checks the content.
                if (((posIndex + format.length()) != text.length()) || (!text.endsWith(format))) {
                    d = null; // mismatch, so reject the date
                }
            }

            return d;
        }

        public String toString() {
            return "StrictSimpleDateFormat{" +
                    "strict=" + strict +
                    ",pattern=" + toPattern() +
                    '}';
        }
    }
}
