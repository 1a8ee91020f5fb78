package com.daltevex.util.text;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class VectorFormat extends Format {

    private final List<String> values;

    /**
     * Splits on commas and trims each entry. StringTokenizer skips empty fields, so "a, b,,c"
     * gives a, b and c at indexes 0 to 2.
     */
    public VectorFormat(String pattern) {
        final StringTokenizer tokenizer = new StringTokenizer(pattern, ",");
        int size = tokenizer.countTokens();
        values = new ArrayList<String>(size);
        for (int i = 0; i < size; i++) {
            String token = tokenizer.nextToken().trim();
            values.add(token);
        }
    }

    @Override
    public Object parseObject(String source, ParsePosition pos) {
        return parse(source, pos);
    }

    /**
     * The first entry equal to the text gives its index, otherwise -1; pos is not read, and on a
     * match its index is set to the end of the text.
     */
    public Number parse(String text, ParsePosition pos) {
        for (int i=0; i<values.size(); i++) {
            if (values.get(i).equals(text)) {
                if (pos != null) pos.setIndex(text.length());
                return i;
            }
        }
        return -1;
    }

    @Override
    public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
        Number number = (Number) obj;
        // intValue truncates fractions; an index outside 0 to size-1 makes get throw
        // IndexOutOfBoundsException.
        toAppendTo.append(values.get(number.intValue()));
        return toAppendTo;
    }
}
