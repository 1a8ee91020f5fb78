package com.daltevex.data.writer;

import com.daltevex.data.DataModel;
import com.daltevex.data.table.DataModelTableModel;
import com.daltevex.data.table.TableHelper;

import java.io.BufferedWriter;

/**
 * Writes delimited text: an optional line of column names, an optional line of class names, then
 * one line per row. Strings are quoted (inner quotes doubled), dates written with the date
 * pattern, geometries as quoted WKT, unavailable cells as the missing string. The DataModel twin
 * of {@link TableHelper.GenericDataWriter}, which does the writing.
 */
public class GenericDataWriter extends TableHelper.GenericDataWriter implements DataWriter {

    public GenericDataWriter(BufferedWriter writer, String delim, boolean hasColumnHeader, boolean hasClassHeader, String missing) {
        super(writer, delim, hasColumnHeader, hasClassHeader, missing);
    }

    public void write(final DataModel dataModel) {
        // An unavailable cell reaches the table writer as null, which it writes as missing.
        write(new DataModelTableModel(dataModel) {
            @Override public String getColumnName(int column) {
                Object name = dataModel.getColumnName(column);
                return name == null ? null : name.toString();
            }

            @Override public Object getValueAt(int row, int column) {
                return dataModel.isAvailable(row, column) ? dataModel.getValueAt(row, column) : null;
            }
        });
    }
}
