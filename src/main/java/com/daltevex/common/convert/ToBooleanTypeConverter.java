/*
 * isConvertable scans the column and stops at the first value that cannot be a boolean. convert
 * then turns "true" or "false" strings into Booleans and writes null for anything else, leaving
 * existing Booleans and null values untouched. A column already of type Boolean is never reported
 * convertable.
 */
package com.daltevex.common.convert;

/**
 * Accepts a column when every non-blank string reads "true" or "false" (in any case) and every
 * other non-null value is already a Boolean.
 */
public class ToBooleanTypeConverter implements TypeConverter {
    @Override
    public boolean isConvertable(Input input) {
        if (input.getType() != Boolean.class) {
            // Stays true while only nulls and blank strings are seen. Boolean objects do not clear
            // it, so a column of only Boolean objects, nulls and blanks is rejected.
            boolean allNull = true;
            for (int row = 0; row < input.size(); row++) {
                Object v = input.get(row);
                if (v != null) {
                    if (v instanceof String) {
                        String s = ((String) v).trim();
                        if (!s.equals("")) {
                            allNull = false;
                            if (!s.equalsIgnoreCase("true") && !s.equalsIgnoreCase("false")) {
                                return false;
                            }
                        }
                    } else if (!(v instanceof Boolean)) {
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
                    // Boolean.valueOf ignores case, so " TRUE " becomes true once trimmed.
                    if (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("false")) {
                        output.set(row, Boolean.valueOf(s));
                    } else {
                        // Blank strings also become null here.
                        output.set(row, null);
                    }
                } else if (!(v instanceof Boolean)) {
                    output.set(row, null);
                }
            }
        }
        return Boolean.class;
    }

    @Override
    public Class getType() {
        return Boolean.class;
    }
}
