/*
 * isConvertable scans the column and stops at the first value that cannot be an Integer. convert
 * then parses each string and writes null for blank or unparseable ones, leaving existing Integers
 * and null values untouched. A column already of type Integer is never reported convertable.
 */
package com.daltevex.common.convert;

/**
 * Accepts a column when every non-blank string parses via Integer.valueOf and every other non-null
 * value is already an Integer.
 */
public class ToIntegerTypeConverter implements TypeConverter {
    @Override
    public boolean isConvertable(Input input) {
        if (input.getType() != Integer.class) {
            // Stays true while only nulls and blank strings are seen. Integer objects do not clear
            // it, so a column of only Integers, nulls and blanks is rejected.
            boolean allNull = true;
            for (int row = 0; row < input.size(); row++) {
                Object v = input.get(row);
                if (v != null) {
                    if (v instanceof String) {
                        String s = ((String) v).trim();
                        if (!s.equals("")) {
                            allNull = false;
                            try {
                                // Integer.valueOf takes an optional sign but no decimal point and
                                // nothing outside the int range, so "12.0" or "3000000000" make
                                // the column unconvertable.
                                Integer.valueOf(s);
                            } catch (NumberFormatException e) {
                                return false;
                            }
                        }
                    } else if (!(v instanceof Integer)) {
                        return false;
                    }
                }
            }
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
                    // Stays null for a blank string or one that fails to parse, and that null is
                    // what gets written.
                    Integer value = null;
                    if (!s.equals("")) {
                        try {
                            value = Integer.valueOf(s);
                        } catch (NumberFormatException e) {
                            // no valid integer
                        }
                    }
                    output.set(row, value);
                } else if (!(v instanceof Integer)) {
                    // Any other type, such as a Long, becomes null. Integers are not rewritten.
                    output.set(row, null);
                }
            }
        }
        return Integer.class;
    }

    @Override
    public Class getType() {
        return Integer.class;
    }
}
