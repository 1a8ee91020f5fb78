package com.daltevex.molap.exporter;

import com.daltevex.molap.dataframe.DataFrame;

import java.io.IOException;
import java.util.TimeZone;

/**
 * Writes a data frame cell by cell: the column names, optionally a row of types, then the rows.
 * hasMore tells whether another column follows in the line.
 */
public interface DataFrameWriter {

    void start() throws IOException;

    void setTimeZone(TimeZone timeZone);

    void writeColumnName(String value, boolean hasMore) throws IOException;

    boolean includeType();

    void writeType(Class cl, boolean hasMore) throws IOException;

    void writeCell(Object value, DataFrame dataFrame, Object rowKey, Object columnKey) throws IOException;

    void nextColumn(boolean hasMore) throws IOException;

    void nextRow() throws IOException;

    void close() throws IOException;
}
