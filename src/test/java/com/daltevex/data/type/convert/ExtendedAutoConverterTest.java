/*
 * Runs ExtendedAutoConverter over a String column held in plain arrays, through anonymous
 * TypeConverter Input and Output adapters. The test checks that it reports a conversion, switches
 * the column type to Double and rewrites the values.
 */
package com.daltevex.data.type.convert;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.daltevex.common.convert.TypeConverter;

import org.junit.jupiter.api.Test;

class ExtendedAutoConverterTest {

    @Test
    void groupedNumbersBecomeDoublesInADoubleColumn() {
        // "1,000" uses a thousands separator, and the empty string stands for a blank cell.
        final Object[] values = {"1,000", "2.5", ""};
        // The type is kept in a one-element array so the anonymous Output can replace it.
        final Class[] type = {String.class};
        boolean converted = new ExtendedAutoConverter().convert(new TypeConverter.Input() {
            public Class getType() {
                return type[0];
            }

            public Object get(int index) {
                return values[index];
            }

            public int size() {
                return values.length;
            }
        }, new TypeConverter.Output() {
            public void setType(Class t) {
                type[0] = t;
            }

            public void set(int index, Object value) {
                values[index] = value;
            }
        });
        assertEquals(true, converted);
        assertEquals(Double.class, type[0]);
        // The comma is read as grouping, so "1,000" becomes 1000.0, not 1.0.
        assertEquals(1000.0, values[0]);
        assertEquals(2.5, values[1]);
    }
}
