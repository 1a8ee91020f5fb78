/*
 * Writes a data frame as delimited text into a caller-supplied StringBuilder, following the
 * DataFrameWriter call sequence. Column names and cell values are appended as text and wrapped in
 * double quotes, with inner quotes doubled, when they contain the delimiter, a quote or a line
 * feed. Separators come from nextColumn and line ends from nextRow. start, setTimeZone, writeType
 * and close do nothing, and includeType returns false, so no type row is ever emitted.
 */
package com.daltevex.molap.exporter;

import com.daltevex.annotations.GwtIncompatible;
import com.daltevex.molap.dataframe.DataFrame;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.TimeZone;

public class DelimitedDataFrameWriter implements DataFrameWriter {
    /**
     * Shared with the caller, who reads the finished text from it; nothing is flushed or closed
     * here.
     */
    private final StringBuilder writer;
    private int columnCount;
    private String delimiter, newLine;
    private int row = 0;
    private int column = 0;

    public DelimitedDataFrameWriter(StringBuilder writer, int columnCount, String delimiter, String newLine) {
        this.writer = writer;
        this.columnCount = columnCount;
        this.delimiter = delimiter;
        this.newLine = newLine;
    }

    @Override
    public void start() throws IOException {
        // Nothing to do
    }

    @Override
    @GwtIncompatible
    public void setTimeZone(TimeZone timeZone) {
        // Nothing to do
    }

    @Override
    public void writeColumnName(String value, boolean hasMore) throws IOException {
        // A null name appends nothing but still advances the column, leaving an empty field.
        if (value != null) {
            // Example: the name a"b contains a quote, so it is written as "a""b".
            if (value.contains(delimiter)
                    || value.contains("\"")
                    || value.contains("\n")) {
                // replaceAll takes a regex, but a quote has no special meaning there, so each
                // quote is doubled literally.
                value = "\"" + value.replaceAll("\"", "\"\"") + "\"";
            }

            writer.append(value);
        }

        nextColumn(hasMore);
    }

    @Override
    public boolean includeType() {
        return false;
    }

    @Override
    public void writeType(Class cl, boolean hasMore) throws IOException {
        // Nothing to do
    }

    @Override
    public void writeCell(final Object value, DataFrame dataFrame, Object rowKey, Object columnKey) throws IOException {
        // A null value appends nothing; unlike writeColumnName this method does not call
        // nextColumn, so the caller's following nextColumn gives an empty field.
        if (value != null) {
            String str;
            // String arrays are joined with ".", e.g. {"a","b"} becomes a.b, then quoted like any
            // other text.
            if (value instanceof String[]) {
                final String[] array = (String[]) value;
                // An empty array yields an empty string, and a null element is appended as the
                // text null.
                str = new String();
                for (int i = 0; i < array.length; i++) {
                    String s = array[i];
                    str += s;
                    if (i < array.length - 1) {
                        str += ".";
                    }
                }
            } else {
                if (value instanceof Number) {
                    str = numberToString((Number) value);
                } else {
                    str = value.toString();
                }
            }
            if (str.contains(delimiter)
                    || str.contains("\"")
                    || str.contains("\n")) {
                str = "\"" + str.replaceAll("\"", "\"\"") + "\"";
            }
            writer.append(str);
        }
    }

    /**
     * Formats numbers without exponent notation. Doubles are rounded half-even to 15 significant
     * digits and floats to 6, then trailing zeros are stripped. For example, 0.1 + 0.2
     * (0.30000000000000004) becomes 0.3, 100.0 becomes 100, and 0.1f becomes 0.1. A null value
     * gives an empty string.
     */
    public static String numberToString(Number value) {
        if (value == null) return "";
        if (value instanceof Double) {
            final double v = value.doubleValue();
            return new BigDecimal(v, new MathContext(15, RoundingMode.HALF_EVEN)).stripTrailingZeros().toPlainString();
        } else if (value instanceof Float) {
            final float v = value.floatValue();
            return new BigDecimal(v, new MathContext(6, RoundingMode.HALF_EVEN)).stripTrailingZeros().toPlainString();
        } else if (value instanceof Long) {
            final long v = value.longValue();
            return Long.toString(v);
        } else if (value instanceof Integer) {
            final int v = value.intValue();
            return Integer.toString(v);
        } else if (value instanceof Byte) {
            final byte v = value.byteValue();
            return Byte.toString(v);
        } else if (value instanceof Short) {
            final short v = value.shortValue();
            return Short.toString(v);
        } else if (value instanceof BigDecimal) {
            BigDecimal v = (BigDecimal) value;
            // toPlainString keeps a value such as 1E+3 as 1000.
            return v.toPlainString();
        } else {
            // Other Number types, such as BigInteger, fall back to toString.
            return value.toString();
        }
    }

    @Override
    public void nextColumn(boolean hasMore) throws IOException {
        column++;
        if (hasMore) {
            writer.append(delimiter);
        }
    }

    @Override
    public void nextRow() throws IOException {
        // Called after the header and after every data row, including the last, so the output
        // always ends with newLine.
        column = 0;
        row++;
        writer.append(newLine);
    }

    @Override
    public void close() throws IOException {
        // Nothing to do
    }
}
