package com.daltevex.data.writer;

import com.daltevex.data.DataModel;

import java.io.BufferedWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.io.WKTWriter;

/**
 * Writes delimited text: an optional line of column names, an optional line of class names, then
 * one line per row. Strings are quoted (inner quotes doubled), dates written with the date
 * pattern, geometries as quoted WKT, unavailable cells as the missing string.
 */
public class GenericDataWriter implements DataWriter {
    private final BufferedWriter writer;
    private final String delim;
    private final boolean hasColumnHeader;
    private final boolean hasClassHeader;
    private final String missing;
    private int row;
    private int column;
    private int lineNumber;
    private SimpleDateFormat dateFormat;

    public GenericDataWriter(BufferedWriter writer, String delim, boolean hasColumnHeader, boolean hasClassHeader) {
        this(writer, delim, hasColumnHeader, hasClassHeader, "NaN", "yyyy-MM-dd");
    }

    public GenericDataWriter(BufferedWriter writer, String delim, boolean hasColumnHeader, boolean hasClassHeader, String missing) {
        this(writer, delim, hasColumnHeader, hasClassHeader, missing, "yyyy-MM-dd");
    }

    public GenericDataWriter(BufferedWriter writer,
                             String delim,
                             boolean hasColumnHeader,
                             boolean hasClassHeader,
                             String missing,
                             String dateFormatPattern) {
        this.writer = writer;
        this.delim = delim;
        this.hasColumnHeader = hasColumnHeader;
        this.hasClassHeader = hasClassHeader;
        this.row = -1;
        this.column = -1;
        this.lineNumber = -1;
        this.missing = missing;
        this.dateFormat = new SimpleDateFormat(dateFormatPattern);
    }

    public void write(DataModel dataModel) {
        try {
            if (hasColumnHeader) {
                lineNumber++;
                for (column = 0; column < dataModel.getColumnCount(); column++) {
                    writeColumnName(dataModel.getColumnName(column));
                    if (column + 1 < dataModel.getColumnCount()) {
                        nextColumn();
                    }
                }
                nextRow();
            }

            if (hasClassHeader) {
                lineNumber++;
                for (column = 0; column < dataModel.getColumnCount(); column++) {
                    writeClass(dataModel.getColumnClass(column));
                    if (column + 1 < dataModel.getColumnCount()) {
                        nextColumn();
                    }
                }
                nextRow();
            }

            for (row = 0; row < dataModel.getRowCount(); row++) {
                lineNumber++;
                for (column = 0; column < dataModel.getColumnCount(); column++) {
                    if (dataModel.isAvailable(row, column)) {
                        writeValue(dataModel.getValueAt(row, column), dataModel.getColumnClass(column));
                    } else {
                        writeNotAvailable();
                    }
                    if (column + 1 < dataModel.getColumnCount()) {
                        nextColumn();
                    }
                }
                nextRow();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void writeColumnName(Object columnName) {
        try {
            if (columnName != null) {
                writer.write(columnName.toString());
            }
        } catch (IOException ee) {
            ee.printStackTrace();
        }
    }

    public void writeClass(Class cl) {
        String className;
        if (cl == null) {
            className = Object.class.getName();
        } else {
            className = cl.getName();
        }
        if (className.startsWith("java.lang.")) {
            className = className.substring("java.lang.".length());
        } else if (className.equals("java.net.URL")) {
            className = "URL";
        }

        try {
            writer.write(className);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void writeValue(Object value, Class cl) {
        if (value == null) {
            writeNotAvailable();
        } else {
            try {
                if (value instanceof String) {
                    String string = (String) value;
                    writer.write("\"" + string.replaceAll("\"", "\"\"") + "\"");
                } else if (value instanceof Date) {
                    writer.write(dateFormat.format(value));
                } else if (value instanceof Geometry) {
                    WKTWriter wkt = new WKTWriter();
                    String string = wkt.write((Geometry) value);
                    writer.write("\"" + string + "\"");
                } else {
                    writer.write(value.toString());
                }
            } catch (IOException ee) {
                ee.printStackTrace();
            }
        }
    }

    public void writeNotAvailable() {
        try {
            writer.write(missing);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void nextRow() {
        try {
            writer.newLine();
        } catch (IOException eee) {
            eee.printStackTrace();
        }
    }

    public void nextColumn() {
        try {
            writer.write(delim);
        } catch (IOException eee) {
            eee.printStackTrace();
        }
    }

    public void close() {
        try {
            writer.close();
        } catch (IOException eee) {
            eee.printStackTrace();
        }
    }

    public int getLineNumber() {
        return lineNumber;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }
}
