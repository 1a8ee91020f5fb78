/*
 * Holds names, classes and cells in three arrays, filled once by a constructor. They are copied
 * from another DataModel or read from a DataReader, and tab-delimited text is read through such a
 * reader. After construction the arrays are only read, and a null cell is what isAvailable reports
 * as missing.
 */
package com.daltevex.data;

import com.daltevex.data.reader.DataReader;
import com.daltevex.data.reader.TabDataReader;

import java.io.Reader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Table held in memory in row-major order. A null cell is not available.
 */
public class SimpleDataModel extends AbstractDataModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private final Object[] labels;
    private final Class[] classes;
    private final Object[][] objects;

    /**
     * Copies the names, classes and available values of the given model.
     */
    public SimpleDataModel(DataModel dataModel) {
        labels = new Object[dataModel.getColumnCount()];
        classes = new Class[dataModel.getColumnCount()];
        // The source's counts are asked on every pass, so they must not change while copying.
        for (int column = 0; column < dataModel.getColumnCount(); column++) {
            labels[column] = dataModel.getColumnName(column);
            classes[column] = dataModel.getColumnClass(column);
        }
        objects = new Object[dataModel.getRowCount()][dataModel.getColumnCount()];
        for (int row = 0; row < dataModel.getRowCount(); row++) {
            for (int column = 0; column < dataModel.getColumnCount(); column++) {
                // Unavailable cells stay null even if the source would return a value for them,
                // which keeps them unavailable here.
                if (dataModel.isAvailable(row, column)) {
                    objects[row][column] = dataModel.getValueAt(row, column);
                }
            }
        }
    }

    /**
     * Reads all rows of the reader. Rows without any value are skipped; the reader is left open.
     */
    public SimpleDataModel(DataReader reader) {
        labels = new Object[reader.getColumnCount()];
        classes = new Class[reader.getColumnCount()];
        for (int column = 0; column < reader.getColumnCount(); column++) {
            labels[column] = reader.getColumnName(column);
            classes[column] = reader.getClass(column);
        }

        // A row count of -1 means the reader does not know how many rows follow, so rows are
        // collected in a list until hasMoreRow is false. Otherwise exactly that many rows are read
        // into a preallocated array.
        if (reader.getRowCount() == -1) {
            final List<Object[]> rows = new ArrayList<Object[]>();
            while (reader.hasMoreRow()) {
                // In this branch the reader advances before a row's cells are read.
                reader.nextRow();
                // A row with no column left to read adds nothing.
                if (reader.hasMoreColumn()) {
                    final Object[] row = new Object[reader.getColumnCount()];
                    boolean dataFound = false;
                    // A row shorter than the header leaves its last cells null, and values past
                    // the column count are not read.
                    for (int column = 0; column < reader.getColumnCount() && reader.hasMoreColumn(); column++) {
                        row[column] = reader.nextColumn();
                        if (row[column] != null) {
                            dataFound = true;
                        }
                    }
                    // Rows whose cells are all null are dropped: three rows with the second blank
                    // give two rows.
                    if (dataFound) {
                        rows.add(row);
                    }
                }
            }
            // Every collected row has the full column count, so any column index is valid on every
            // row.
            objects = rows.toArray(new Object[rows.size()][]);
        } else {
            // Here every cell is stored as read, null or not, and no row is skipped.
            objects = new Object[reader.getRowCount()][reader.getColumnCount()];
            for (int row = 0; row < reader.getRowCount(); row++) {
                for (int column = 0; column < reader.getColumnCount(); column++) {
                    objects[row][column] = reader.nextColumn();
                }
                // In this branch the reader advances after each row's cells.
                reader.nextRow();
            }
        }
    }

    /**
     * Reads tab-delimited text with a line of column names and a line of class names.
     */
    public SimpleDataModel(Reader reader) {
        this(new TabDataReader(reader));
    }

    public boolean isAvailable(int row, int column) {
        return objects[row][column] != null;
    }

    public Object getValueAt(int row, int column) {
        return objects[row][column];
    }

    public Object getColumnName(int column) {
        return labels[column];
    }

    public Class getColumnClass(int column) {
        return classes[column];
    }

    public int getRowCount() {
        return objects.length;
    }

    public int getColumnCount() {
        return labels.length;
    }
}
