/*
 * Detects and converts columns of HTML-style color strings into java.awt.Color through
 * ColorHelper.parseHTMLColor. isConvertable checks every non-blank cell and requires at least one.
 * convert then replaces string cells with parsed colors and nulls the cells it cannot use, leaving
 * Color and null cells unchanged.
 */
package com.daltevex.data.type.convert;

import com.daltevex.common.convert.TypeConverter;
import com.daltevex.helper.ColorHelper;

import java.awt.Color;

public class ToColorTypeConverter implements TypeConverter {
    @Override
    public boolean isConvertable(Input input) {
        try {
            // A column already typed as Color is rejected, so it is not converted again.
            if (input.getType() != java.awt.Color.class) {
                boolean allNull = true;
                for (int row = 0; row < input.size(); row++) {
                    Object v = input.get(row);
                    if (v != null) {
                        if (v instanceof String) {
                            String s = ((String) v).trim();
                            if (!s.equals("")) {
                                allNull = false;
                                boolean parsed = false;

                                // Only strings of a fixed length reach the parser: seven
                                // characters starting with '#', e.g. "#FF0000", or any
                                // nine-character string. "red" or "#F00" fail without parsing.
                                if ((s.startsWith("#") && s.length() == 7) || s.length() == 9) {
                                    try {
                                        ColorHelper.parseHTMLColor(s);
                                        parsed = true;
                                    } catch (NumberFormatException e) {
                                        // ignore ;)
                                    }
                                }
                                if (!parsed) {
                                    // A single unparseable string rejects the entire column.
                                    return false;
                                }
                            }
                        } else if (!(v instanceof java.awt.Color)) {
                            return false;
                        }
                    }
                }
                // Columns of only nulls or blanks return false.
                return !allNull;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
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
                        boolean parsed = false;

                        // This is the same length gate as in isConvertable, so a row that passed
                        // there reaches the parser here.
                        if ((s.startsWith("#") && s.length() == 7) || s.length() == 9) {
                            try {
                                output.set(row, ColorHelper.parseHTMLColor(s));
                                parsed = true;
                            } catch (NumberFormatException e) {
                                // ignore ;)
                            }
                        }

                        // Strings that fail the gate or throw NumberFormatException become null
                        // instead of keeping the text.
                        if (!parsed) {
                            output.set(row, null);
                        }
                    } else {
                        output.set(row, null);
                    }
                } else if (!(v instanceof java.awt.Color)) {
                    output.set(row, null);
                }
            }
        }
        return java.awt.Color.class;
    }

    @Override
    public Class getType() {
        return java.awt.Color.class;
    }
}
