/*
 * Validates and converts a column declared as byte[] whose cells hold raw byte arrays or strings
 * decoded by TypeHelper.parseBase64CompressedBinary. isConvertable is expected to accept the whole
 * column before convert runs. convert then writes decoded arrays over string cells and nulls out
 * anything it cannot use.
 */
package com.daltevex.data.type.convert;

import com.daltevex.common.convert.TypeConverter;
import com.daltevex.data.type.TypeHelper;

import java.util.zip.DataFormatException;

public class ToByteArrayTypeConverter implements TypeConverter {
    @Override
    public boolean isConvertable(Input input) {
        boolean allNull = true;
        try {
            // Only a column already declared as byte[] qualifies, so the values are checked only
            // in that case and every other declared type is rejected.
            if (input.getType() == byte[].class) {
                for (int row = 0; row < input.size(); row++) {
                    Object v = input.get(row);
                    if (v != null) {
                        if (v instanceof String) {
                            String s = ((String) v).trim();
                            if (!s.equals("")) {
                                allNull = false;
                                boolean parsed = false;
                                try {
                                    TypeHelper.parseBase64CompressedBinary(s);
                                    parsed = true;
                                } catch (DataFormatException e) {
                                    // ignore ;)
                                }
                                if (!parsed) {
                                    // One undecodable non-blank string rejects the whole column.
                                    return false;
                                }
                            }
                        } else if (!(v instanceof byte[])) {
                            return false;
                        }
                    }
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            // Any other exception, e.g. from reading the input, is printed and treated as not
            // convertible.
            e.printStackTrace();
            return false;
        }
        // A column holding only nulls and blank strings returns false, so empty columns are never
        // typed as byte[].
        return !allNull;
    }

    @Override
    public Class convert(Input input, Output output) {
        for (int row = 0; row < input.size(); row++) {
            Object v = input.get(row);
            // Null cells and byte[] cells are left as they are, while blank strings, undecodable
            // strings and other objects become null.
            if (v != null) {
                if (v instanceof String) {
                    String s = ((String) v).trim();
                    if (!s.equals("")) {
                        boolean parsed = false;
                        try {
                            output.set(row, TypeHelper.parseBase64CompressedBinary(s));
                            parsed = true;
                        } catch (DataFormatException e) {
                            // not valid compressed binary data
                        }
                        if (!parsed) {
                            output.set(row, null);
                        }
                    } else {
                        output.set(row, null);
                    }
                } else if (!(v instanceof byte[])) {
                    output.set(row, null);
                }
            }
        }
        return byte[].class;
    }

    @Override
    public Class getType() {
        return byte[].class;
    }
}
