/*
 * Presents a data frame with Integer row keys and String column keys as a prefuse Schema, so
 * prefuse expressions can resolve field names, indices and types against it. Every query is
 * forwarded to the wrapped frame when asked rather than held in a copy. Column types are reported
 * with boxed numeric classes turned into their primitive forms; for example, Integer becomes int.
 */
package com.daltevex.molap.expression;

import com.daltevex.molap.dataframe.DataFrame;

import prefuse.data.Schema;

public class DataFrameSchema extends Schema {
    private final DataFrame<Integer, String, ?> dataFrame;

    public DataFrameSchema(DataFrame<Integer, String, ?> dataFrame) {
        this.dataFrame = dataFrame;
    }

    @Override
    public int getColumnCount() {
        return dataFrame.getColumnCount();
    }

    @Override
    public String getColumnName(int col) {
        // The index is first mapped to a column key, and the name is looked up from that key.
        return dataFrame.getColumnName(dataFrame.getColumnKey(col));
    }

    @Override
    public int getColumnIndex(String field) {
        return dataFrame.getColumnAddress(field);
    }

    @Override
    public Class getColumnType(int col) {
        // The index is turned into a column key so both overloads share the primitive conversion.
        return getColumnType(dataFrame.getColumnKey(col));
    }

    @Override
    public Class getColumnType(String field) {
        final Class columnClass = dataFrame.getColumnClass(field);
        return getPrimitiveType(columnClass);
    }

    /**
     * Primitive classes pass through unchanged, and the six boxed numeric classes map to their
     * primitives. Boolean, Character, String and any other class come back as given.
     */
    public static Class getPrimitiveType(Class type) {
        if (type.isPrimitive()) {
            return type;
        } else if (Integer.class.equals(type) || type == int.class) {
            return int.class;
        } else if (Long.class.equals(type) || type == long.class) {
            return long.class;
        } else if (Float.class.equals(type) || type == float.class) {
            return float.class;
        } else if (Double.class.equals(type) || type == double.class) {
            return double.class;
        } else if (Byte.class.equals(type) || type == byte.class) {
            return byte.class;
        } else if (Short.class.equals(type) || type == short.class) {
            return short.class;
        } else {
            return type;
        }
    }
}
