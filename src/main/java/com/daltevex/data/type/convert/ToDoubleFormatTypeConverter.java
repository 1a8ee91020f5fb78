/*
 * Recognizes numeric text in a column and converts it to Double. Each non-blank string is tried
 * first with Double.valueOf, then against doubleFormats in array order until one consumes the
 * whole string through the shared parse helper. isConvertable and convert follow the same order,
 * and convert is expected to run after isConvertable has accepted the column.
 */
package com.daltevex.data.type.convert;

import com.daltevex.common.convert.TypeConverter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

public class ToDoubleFormatTypeConverter extends AbstractTypeConverter {
    // Swiss number format using an apostrophe as grouping separator
    final DecimalFormat swissFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.forLanguageTag("de-ch"));
    // a list of double types
    final NumberFormat[] doubleFormats;

    public ToDoubleFormatTypeConverter() {
        // getDecimalFormatSymbols returns a copy, so the apostrophe only takes effect once the
        // edited symbols are set back on swissFormat.
        DecimalFormatSymbols symbols = swissFormat.getDecimalFormatSymbols();
        symbols.setGroupingSeparator('\'');
        swissFormat.setDecimalFormatSymbols(symbols);

        // Order matters: the first format that parses the whole string decides the value. For
        // example, "1,234" reads as 1234 under Locale.US before the German format, which would
        // read it as 1.234, gets a chance.
        doubleFormats = new NumberFormat[]{
                NumberFormat.getNumberInstance(Locale.US),
                NumberFormat.getNumberInstance(Locale.GERMAN),
                NumberFormat.getNumberInstance(Locale.FRENCH),
                NumberFormat.getNumberInstance(Locale.forLanguageTag("de-ch")),
                swissFormat,
                NumberFormat.getNumberInstance(),
                NumberFormat.getCurrencyInstance(Locale.US),
                NumberFormat.getCurrencyInstance(),
                NumberFormat.getPercentInstance()
        };
    }

    @Override
    public boolean isConvertable(Input input) {
        // Columns already typed as Integer or Double are rejected, so numeric columns are not
        // converted again.
        if (input.getType() != Integer.class && input.getType() != Double.class) {
            boolean allNull = true;
            for (int row = 0; row < input.size(); row++) {
                Object v = input.get(row);
                if (v != null) {
                    if (v instanceof String) {
                        String s = ((String) v).trim();
                        if (!s.equals("")) {
                            allNull = false;
                            try {
                                // Plain Java literals such as "3.5" or "1e3" pass here without
                                // touching the formats, and only a NumberFormatException falls
                                // through to them.
                                Double.valueOf(s);
                            } catch (NumberFormatException e) {
                                boolean parsed = false;
                                // The loop stops at the first format that succeeds. Each parse
                                // must cover the string end to end, so "12 apples" fails every
                                // format.
                                for (int i = 0; i < doubleFormats.length && !parsed; i++) {
                                    NumberFormat format = doubleFormats[i];
                                    try {
                                        parse(format, s);
                                        parsed = true;
                                    } catch (ParseException e1) {
                                        // not a valid number in this format
                                    }
                                }
                                if (!parsed) {
                                    return false;
                                }
                            }
                        }
                    } else if (!(v instanceof Double)) {
                        // Non-string objects other than Double, including Integer or Long, reject
                        // the column.
                        return false;
                    }
                }
            }
            // Nulls and blank strings alone give false.
            return !allNull;
        } else {
            return false;
        }
    }

    @Override
    public Class convert(Input input, Output output) {
        for (int row = 0; row < input.size(); row++) {
            Object v = input.get(row);
            if (v != null) {
                if (v instanceof String) {
                    String s = ((String) v).trim();
                    if (!s.equals("")) {
                        // Format results are Number objects and can be Long for whole values, e.g.
                        // "1,000" under Locale.US, so their double value is stored.
                        try {
                            output.set(row, Double.valueOf(s));
                        } catch (NumberFormatException e) {
                            boolean parsed = false;
                            for (int i = 0; i < doubleFormats.length && !parsed; i++) {
                                NumberFormat format = doubleFormats[i];
                                try {
                                    output.set(row, ((Number) parse(format, s)).doubleValue());
                                    parsed = true;
                                } catch (ParseException e1) {
                                    // try the next format
                                }
                            }
                            // A string that no format accepts becomes null, while Double cells and
                            // null cells are left unchanged.
                            if (!parsed) {
                                output.set(row, null);
                            }
                        }
                    } else {
                        output.set(row, null);
                    }
                } else if (!(v instanceof Double)) {
                    output.set(row, null);
                }
            }
        }
        // Double is returned even when every string failed and was nulled.
        return Double.class;
    }

    @Override
    public Class getType() {
        return Double.class;
    }
}
