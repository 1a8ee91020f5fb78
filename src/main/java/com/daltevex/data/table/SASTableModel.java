/*
 * Reads a SAS data set in one pass with parso. Column names come from the reader's column list,
 * and each column's first class comes from its declared type. Then every row is read, and its
 * values can change that class. Numbers are converted to Double in place, so the values match the
 * declared class.
 */
package com.daltevex.data.table;

import com.epam.parso.Column;
import com.epam.parso.SasFileReader;
import com.epam.parso.impl.SasFileReaderImpl;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.table.TableModel;

/**
 * Reads a SAS data set (.sas7bdat) with parso. Character columns give String, numeric ones
 * Double, or Date where the SAS format is a date or time format.
 */
public class SASTableModel extends RowMajorTableModel {

    public SASTableModel(File file) throws IOException {
        super(read(file));
    }

    private static TableModel read(File file) throws IOException {
        final List<String> names = new ArrayList<>();
        final List<Class<?>> classes = new ArrayList<>();
        final List<Object[]> rows = new ArrayList<>();
        try (InputStream is = new BufferedInputStream(new FileInputStream(file))) {
            final SasFileReader reader = new SasFileReaderImpl(is);
            for (Column column : reader.getColumns()) {
                names.add(column.getName());
                // Numeric columns start as Double and character columns as String. A numeric
                // column whose values come back as Date is switched on the first Date it meets.
                classes.add(Number.class.isAssignableFrom(column.getType()) ? Double.class : String.class);
            }
            for (Object[] row; (row = reader.readNext()) != null; ) {
                for (int c = 0; c < row.length; c++) {
                    if (row[c] instanceof Date) {
                        // Once switched, a column stays Date even if later rows hold plain numbers
                        // or nulls.
                        classes.set(c, Date.class);
                    } else if (row[c] instanceof Number) {
                        row[c] = ((Number) row[c]).doubleValue();
                    }
                }
                rows.add(row);
            }
        }
        return new RowMajorTableModel(names.toArray(new String[0]), classes.toArray(new Class<?>[0]), rows.toArray(new Object[0][]));
    }
}
