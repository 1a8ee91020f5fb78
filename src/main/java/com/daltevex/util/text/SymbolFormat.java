package com.daltevex.util.text;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/**
 * Shows a number as repeated copies of the symbol, e.g. 3 with "*" formats as "***".
 */
public class SymbolFormat extends Format {

    private final String symbol;

    public SymbolFormat(String pattern) {
        symbol = pattern;
    }

    @Override
    public Object parseObject(String source, ParsePosition pos) {
        return parse(source, pos);
    }

    public Number parse(String text, ParsePosition pos) {
        // Counts characters, which equals the formatted number only for a one-character symbol.
        // pos moves past the text.
        pos.setIndex(text.length());
        return text.length();
    }

    @Override
    public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
        Number number = (Number) obj;
        // Runs while i is below the value, so 2.5 gives three copies and zero or less gives none.
        for (int i=0; i<number.doubleValue(); i++) {
            toAppendTo.append(symbol);
        }
        return toAppendTo;
    }
}
