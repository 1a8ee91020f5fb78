package com.daltevex.data.writer;

import java.io.BufferedWriter;

/**
 * Comma-separated values with a line of column names and a line of class names; unavailable cells
 * stay empty.
 */
public class CsvDataWriter extends GenericDataWriter {

    public CsvDataWriter(BufferedWriter writer) {
        super(writer, ",", true, true, "");
    }
}
