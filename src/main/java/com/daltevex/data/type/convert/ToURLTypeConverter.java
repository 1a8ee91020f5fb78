/*
 * Recognizes and converts columns of URL strings to java.net.URL, with the URL constructor
 * deciding what is valid. isConvertable demands that every non-blank string parse and that at
 * least one exists. convert then builds URL objects row by row, nulling blanks, failures and other
 * objects while keeping URL and null cells.
 */
package com.daltevex.data.type.convert;

import com.daltevex.common.convert.TypeConverter;

import java.net.MalformedURLException;
import java.net.URL;

public class ToURLTypeConverter implements TypeConverter {
    @Override
    public boolean isConvertable(Input input) {
        // A column already typed as URL is rejected.
        if (input.getType() != URL.class) {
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
                                // The constructor needs a known protocol, so text without a scheme
                                // such as "a/b" throws MalformedURLException.
                                new URL(s);
                                parsed = true;
                            } catch (MalformedURLException e) {
                                // no valid url
                            }
                            if (!parsed) {
                                return false;
                            }
                        }
                    } else if (!(v instanceof URL)) {
                        // Objects other than String or URL reject the column.
                        return false;
                    }
                }
            }
            // Only nulls and blanks give false.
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
                        boolean parsed = false;
                        try {
                            output.set(row, new URL(s));
                            parsed = true;
                        } catch (MalformedURLException e) {
                            // no valid url
                        }
                        // Failed strings become null instead of keeping their text, so afterwards
                        // the column holds only URL or null values.
                        if (!parsed) {
                            output.set(row, null);
                        }
                    } else {
                        output.set(row, null);
                    }
                } else if (!(v instanceof URL)) {
                    output.set(row, null);
                }
            }
        }
        // URL.class is returned whatever the row outcomes.
        return URL.class;
    }

    @Override
    public Class getType() {
        return URL.class;
    }
}
