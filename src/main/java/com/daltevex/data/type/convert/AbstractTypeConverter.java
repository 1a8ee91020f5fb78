/*
 * Gives subclasses a shared parse helper that accepts a string only when the format yields a value
 * and consumes every character.
 */
package com.daltevex.data.type.convert;

import com.daltevex.common.convert.TypeConverter;

import java.text.Format;
import java.text.ParseException;
import java.text.ParsePosition;

public abstract class AbstractTypeConverter implements TypeConverter {
    public static Object parse(Format format, String s) throws ParseException {
        ParsePosition pp = new ParsePosition(0);
        Object value = format.parseObject(s, pp);
        // A partial match fails, e.g. "12abc" stopping at index 2.
        if (s.length() != pp.getIndex() || value == null) {
            throw new ParseException(s + " at " + pp.getIndex(), pp.getIndex());
        }
        return value;
    }
}
