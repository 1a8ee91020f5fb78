/*
 * Turns a tab-delimited tree file into a table model. loadTableModel reads two header lines and
 * maps each type name to a column class through getClass. It then parses each further line into a
 * row whose first two cells come from the fields after the named columns. Rows are gathered in a
 * list and handed once to RowMajorTableModel. The reader comes from CharsetToolkit over the
 * source's input stream, and try-with-resources closes it even when a field fails to parse.
 */
package com.daltevex.data.source;

import com.daltevex.data.table.RowMajorTableModel;
import com.daltevex.util.file.CharsetToolkit;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.table.TableModel;

/**
 * Reads an HCIL treemap file (.tm3), tab-delimited: a line of column names, a line of their types
 * (INTEGER, FLOAT, STRING or DATE as MM/dd/yyyy), then one line per leaf whose fields after the
 * named columns give its place in the hierarchy, from the top down to the leaf. The table has
 * Path (the levels above the leaf), Name (the leaf) and the named columns.
 */
public class HCILDataSource extends FileURLDataSource {
    static final String type = "HCIL";

    public HCILDataSource(final File file) {
        super(file);
    }

    public HCILDataSource(final URL url) {
        super(url);
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public TableModel loadTableModel(final Component contentPane) throws IOException, SQLException {
        try (BufferedReader reader = new CharsetToolkit(getInputStream(checkContentPane(contentPane))).getReader()) {
            final String nameLine = reader.readLine();
            final String typeLine = reader.readLine();
            // An empty or one-line file ends the load before any column is built.
            if (nameLine == null || typeLine == null) {
                throw new IOException("No TM3 header");
            }
            // The limit -1 keeps trailing empty fields, so a name line ending in a tab still
            // yields a blank-named column, and the column count matches the tabs written.
            final String[] attributes = nameLine.split("\t", -1);
            final String[] types = typeLine.split("\t", -1);
            final int count = attributes.length;

            // Two slots come before the named columns: index 0 is Path and 1 is Name. Named column
            // c therefore sits at c + 2 in names, classes and every row.
            final String[] names = new String[count + 2];
            final Class[] classes = new Class[count + 2];
            names[0] = "Path";
            classes[0] = String[].class;
            names[1] = "Name";
            classes[1] = String.class;
            for (int c = 0; c < count; c++) {
                names[c + 2] = attributes[c];
                // A type line shorter than the name line leaves the remaining columns as STRING;
                // getClass also turns any unknown type name into String.
                classes[c + 2] = getClass(c < types.length ? types[c].trim() : "STRING");
            }

            final SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
            final List<Object[]> rows = new ArrayList<>();
            for (String line; (line = reader.readLine()) != null; ) {
                if (line.isEmpty()) {
                    continue;
                }
                final String[] fields = line.split("\t", -1);
                final Object[] row = new Object[count + 2];
                // A line with fewer fields than the header leaves its last columns null; fields
                // past count are hierarchy levels, handled below.
                for (int c = 0; c < count && c < fields.length; c++) {
                    final String field = fields[c].trim();
                    // Empty or whitespace-only fields stay null instead of failing the numeric or
                    // date parse.
                    if (field.isEmpty()) {
                        continue;
                    }
                    try {
                        if (classes[c + 2] == Integer.class) {
                            row[c + 2] = Integer.valueOf(field);
                        } else if (classes[c + 2] == Double.class) {
                            row[c + 2] = Double.valueOf(field);
                        } else if (classes[c + 2] == Date.class) {
                            row[c + 2] = dateFormat.parse(field);
                        } else {
                            // String columns keep the untrimmed field, while typed columns parse
                            // the trimmed one.
                            row[c + 2] = fields[c];
                        }
                    } catch (NumberFormatException | ParseException e) {
                        throw new IOException("Line " + (rows.size() + 3) + ", column " + attributes[c] + ": " + field, e);
                    }
                }
                // Example: count 2 and fields [a, b, Top, Mid, Leaf] give Path [Top, Mid] and Name
                // Leaf. With exactly count + 1 fields, Path is empty and Name is the last field.
                if (fields.length > count) {
                    row[0] = Arrays.copyOfRange(fields, count, fields.length - 1);
                    row[1] = fields[fields.length - 1];
                } else {
                    // A line with no hierarchy fields gets an empty path and a null Name.
                    row[0] = new String[0];
                }
                rows.add(row);
            }
            return new RowMajorTableModel(names, classes, rows.toArray(new Object[0][]));
        }
    }

    private static Class getClass(final String type) {
        // The match ignores case, and the caller has already trimmed, so " float " maps to Double;
        // anything else, empty included, maps to String.
        switch (type.toUpperCase()) {
            case "INTEGER":
                return Integer.class;
            case "FLOAT":
                return Double.class;
            case "DATE":
                return Date.class;
            default:
                return String.class;
        }
    }
}
