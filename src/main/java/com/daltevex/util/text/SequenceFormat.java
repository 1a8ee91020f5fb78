/*
 * Maps a number to one character of the pattern. format appends the character at the number's
 * index. parse returns the index where the given text first appears in the pattern.
 */
package com.daltevex.util.text;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

public class SequenceFormat extends Format {

    private final String pattern;

    public SequenceFormat(String pattern) {
        this.pattern = pattern;
    }

    @Override
    public Object parseObject(String source, ParsePosition pos) {
        return parse(source, pos);
    }

    public Number parse(String text, ParsePosition pos) {
        // Returns -1 when the text is absent, leaving pos where it was; otherwise pos moves past
        // the text.
        final int index = pattern.indexOf(text);
        if (index >= 0) {
            pos.setIndex(text.length());
        }
        return index;
    }

    @Override
    public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
        Number number = (Number) obj;
        // Appends exactly one character; e.g. pattern "abc" and 1 give "b", and an index outside
        // the pattern throws.
        toAppendTo.append(pattern, number.intValue(), number.intValue()+1);
        return toAppendTo;
    }
}
