/*
 * Opens the database read-only from a local file got through getLocalFile with an .accdb suffix.
 * It takes the table whose name comes first, copies every row into an array and infers each
 * column's class from its non-null values as it goes. try-with-resources closes the Database once
 * the rows are copied.
 */
package com.daltevex.data.source;

import com.daltevex.data.table.RowMajorTableModel;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableModel;

import com.healthmarketscience.jackcess.Column;
import com.healthmarketscience.jackcess.Database;
import com.healthmarketscience.jackcess.DatabaseBuilder;
import com.healthmarketscience.jackcess.Row;
import com.healthmarketscience.jackcess.Table;

/**
 * Reads the first table of a Microsoft Access database (.mdb, .accdb) with Jackcess. Column
 * classes are those of the values (a column without values is Object). A URL is read from a
 * temporary copy, since the database is read by random access.
 */
public class MicrosoftAccessDataSource extends FileURLDataSource {
    static final String type = "MicrosoftAccess";

    public MicrosoftAccessDataSource(final File file) {
        super(file);
    }

    public MicrosoftAccessDataSource(final URL url) {
        super(url);
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public TableModel loadTableModel(final Component contentPane) throws IOException, SQLException {
        try (Database database = new DatabaseBuilder(getLocalFile(".accdb")).setReadOnly(true).open()) {
            // A database without tables fails with its name instead of giving an empty model.
            if (database.getTableNames().isEmpty()) {
                throw new IOException("No table in " + getName());
            }
            // "First" means the first name yielded by the iterator of getTableNames.
            final Table table = database.getTable(database.getTableNames().iterator().next());
            final List<? extends Column> columns = table.getColumns();
            final String[] names = new String[columns.size()];
            final Class[] classes = new Class[columns.size()];
            for (int c = 0; c < names.length; c++) {
                names[c] = columns.get(c).getName();
            }
            final List<Object[]> rows = new ArrayList<>();
            for (Row tableRow : table) {
                final Object[] row = new Object[names.length];
                for (int c = 0; c < names.length; c++) {
                    // Values are looked up by column name, in the order of getColumns.
                    row[c] = tableRow.get(names[c]);
                    if (row[c] != null) {
                        // The first non-null value sets the class, and a later value of another
                        // class widens it to Object, which then sticks. Example: Integer, Integer,
                        // String gives Object, and a further Integer leaves it Object.
                        classes[c] = classes[c] == null || classes[c] == row[c].getClass() ? row[c].getClass() : Object.class;
                    }
                }
                rows.add(row);
            }
            for (int c = 0; c < classes.length; c++) {
                // Columns holding only nulls have no class yet and become Object.
                if (classes[c] == null) {
                    classes[c] = Object.class;
                }
            }
            return new RowMajorTableModel(names, classes, rows.toArray(new Object[0][]));
        }
    }
}
