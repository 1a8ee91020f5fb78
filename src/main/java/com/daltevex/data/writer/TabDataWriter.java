package com.daltevex.data.writer;

import java.io.BufferedWriter;

/**
 * Tab-delimited text with a line of column names and a line of class names; unavailable cells
 * stay empty.
 */
public class TabDataWriter extends GenericDataWriter {

    public TabDataWriter(BufferedWriter writer) {
        super(writer, "\t", true, true, "");
    }
}
