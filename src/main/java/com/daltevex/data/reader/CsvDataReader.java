/*
 * Specializes GenericDataReader by fixing the separator to a comma, with three constructors that
 * pass the caller's remaining options through unchanged.
 */
package com.daltevex.data.reader;

import com.daltevex.data.typemap.TypemapModel;

import java.io.Reader;

/**
 *  CSV stands for comma-separated values.
 */
public class CsvDataReader extends GenericDataReader {

    public CsvDataReader(Reader reader) {
        super(reader, ',');
    }

    public CsvDataReader(final Reader reader,
        final boolean hasColumnHeader,
        final boolean hasClassHeader,
        final String className) {
        // This shorter form passes 0 and Integer.MAX_VALUE as the start and end line numbers.
        super(reader, ',', hasColumnHeader, hasClassHeader, className, 0, Integer.MAX_VALUE);
    }

    public CsvDataReader(final Reader reader,
        final boolean hasColumnHeader,
        final boolean hasClassHeader,
        final String className,
        final int startLineNumber,
        final int endLineNumber,
        final int columnHeaderLines,
        final TypemapModel typemapModel) {
        super(reader, ',', hasColumnHeader, hasClassHeader, className, startLineNumber, endLineNumber, columnHeaderLines, typemapModel);
    }

}
