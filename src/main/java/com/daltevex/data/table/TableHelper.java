/*
 * Static helpers move table models in and out of files and streams, and convert geometry values.
 * Binary storage serializes the model through an object stream inside gzip, wrapping models that
 * are not Externalizable first. Every read overload ends in the same gzip-then-object-stream
 * decoding; the overloads differ only in source, progress popup, and whether errors are thrown or
 * printed with null returned. Text export writes column names, a type row and the values as
 * tab-separated, CSV or caller-chosen delimited text, the last through GenericDataWriter. The
 * geometry methods translate between JTS geometries, WKT and the MySQL layout of a 4-byte SRID
 * followed by standard WKB.
 */
package com.daltevex.data.table;

import com.daltevex.data.serial.DaltevexObjectInputStream;
import com.daltevex.data.typemap.DefaultTypemapModel;
import com.daltevex.data.typemap.TypemapModel;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.Externalizable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.swing.ProgressMonitor;
import javax.swing.ProgressMonitorInputStream;
import javax.swing.table.TableModel;

import org.apache.commons.lang3.StringUtils;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.io.ParseException;
import org.locationtech.jts.io.WKBReader;
import org.locationtech.jts.io.WKBWriter;
import org.locationtech.jts.io.WKTReader;
import org.locationtech.jts.io.WKTWriter;

public class TableHelper {
    /**
     * Linear scan returning the first column whose name equals the given one, or -1 when none
     * matches; name must be non-null, while null column names simply never match.
     */
    public static int findColumn(TableModel tableModel, String name) {
        for (int c = 0; c < tableModel.getColumnCount(); c++) {
            if (name.equals(tableModel.getColumnName(c))) {
                return c;
            }
        }
        return -1;
    }

    public static TableModel getExternalizableTableModel(TableModel tableModel) {
        // Externalizable models are returned unchanged; any other model is wrapped in a new
        // SimpleTableModel built from it before being written.
        if (tableModel instanceof Externalizable) {
            return tableModel;
        } else {
            return new SimpleTableModel(tableModel);
        }
    }

    public static void write(TableModel tableModel, File file) {
        try {
            // Stream chain is file, buffer, gzip, object output, the reverse of the decoding in
            // read; any IOException is rethrown as UncheckedIOException.
            OutputStream fos = new FileOutputStream(file);
            OutputStream buffer = new BufferedOutputStream(fos);
            GZIPOutputStream compressed = new GZIPOutputStream(buffer);
            ObjectOutput output = new ObjectOutputStream(compressed);
            try {
                output.writeObject(getExternalizableTableModel(tableModel));
            } finally {
                output.flush();
                output.close();
                compressed.finish();
                compressed.flush();
                fos.close();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static TableModel read(File file, Component parentComponent) throws IOException, ClassNotFoundException {
        FileInputStream fis = new FileInputStream(file);
        try {
            // Progress is measured on the compressed file bytes, since the monitor sits below the
            // gzip stream. The popup is considered after 500 ms and shown if reading is slow.
            ProgressMonitorInputStream monitorInputStream = new ProgressMonitorInputStream(parentComponent, "Reading " + file.getName(), new BufferedInputStream(fis, 65536));
            ProgressMonitor pm = monitorInputStream.getProgressMonitor();
            pm.setMillisToDecideToPopup(500);
            pm.setMillisToPopup(500);
            // Buffers of 64 KiB sit on both sides of the decompressor, matching the other read
            // paths.
            InputStream in = new BufferedInputStream(new GZIPInputStream(monitorInputStream, 65536), 65536);
            ObjectInputStream oin = new DaltevexObjectInputStream(in);
            // The cast throws ClassCastException if the stored object is not a TableModel; fis is
            // closed in finally even on failure.
            TableModel tableModel = (TableModel) oin.readObject();
            oin.close();
            return tableModel;
        } finally {
            fis.close();
        }
    }

    public static TableModel read(File file) {
        TableModel tableModel = null;
        try {
            InputStream fis = new FileInputStream(file);
            // read(InputStream) closes the stream, both on success and when the gzip header is
            // rejected. Any IOException or ClassNotFoundException is printed and null is returned.
            tableModel = read(fis);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException ce) {
            ce.printStackTrace();
        }
        return tableModel;
    }

    public static TableModel read(URL url, Component parentComponent) {
        TableModel tableModel = null;
        try {
            InputStream fis = url.openStream();

            // The monitor wraps the raw URL stream, so progress follows compressed bytes;
            // decompression happens inside read(InputStream).
            ProgressMonitorInputStream monitorInputStream = new ProgressMonitorInputStream(parentComponent, "Reading " + url.getFile(), new BufferedInputStream(fis, 65536));
            ProgressMonitor pm = monitorInputStream.getProgressMonitor();
            pm.setMillisToDecideToPopup(500);
            pm.setMillisToPopup(500);

            tableModel = read(monitorInputStream);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException ce) {
            ce.printStackTrace();
        }
        return tableModel;
    }

    public static TableModel read(URL url) {
        TableModel tableModel = null;
        try {
            InputStream fis = url.openStream();
            tableModel = read(fis);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException ce) {
            ce.printStackTrace();
        }
        return tableModel;
    }

    public static TableModel read(InputStream fis) throws IOException, ClassNotFoundException {
        TableModel tableModel = null;
        InputStream buffer;
        ObjectInput input;
        try {
            // GZIPInputStream reads the header here, so input that is not gzip fails at this
            // point. The catch then closes the caller's stream before rethrowing.
            buffer = new BufferedInputStream(new GZIPInputStream(fis, 65536), 65536);
            input = new DaltevexObjectInputStream(buffer);
        } catch (IOException | RuntimeException e) {
            fis.close();
            throw e;
        }
        try {
            tableModel = (TableModel) input.readObject();
        } finally {
            // Closing the object stream closes the whole chain down to fis.
            input.close();
        }
        return tableModel;
    }

    public static void writeTabDelimited(TableModel tableModel, File file) throws IOException {
        // Output has three sections, each line ending in CRLF: column names, the type name
        // TypemapModel gives for each column class, then one line per row.
        final TypemapModel typemapModel = new DefaultTypemapModel();

        FileWriter writer = new FileWriter(file);
        try {
            for (int c = 0; c < tableModel.getColumnCount(); c++) {
                writer.write(tableModel.getColumnName(c));
                if (c < tableModel.getColumnCount() - 1) {
                    // Writer.write(int) emits the character with code 9.
                    writer.write(9); // tab
                }
            }
            writer.write("\r\n");
            for (int c = 0; c < tableModel.getColumnCount(); c++) {
                Class<?> cl = tableModel.getColumnClass(c);
                writer.write(typemapModel.getType(cl));
                if (c < tableModel.getColumnCount() - 1) {
                    writer.write(9); // tab
                }
            }
            writer.write("\r\n");
            for (int r = 0; r < tableModel.getRowCount(); r++) {
                for (int c = 0; c < tableModel.getColumnCount(); c++) {
                    Object value = tableModel.getValueAt(r, c);
                    if (value != null) {
                        // Null values leave the field empty; other values are written with
                        // toString.
                        writer.write(value.toString());
                    }
                    if (c < tableModel.getColumnCount() - 1) {
                        writer.write(9); // tab
                    }
                }
                writer.write("\r\n");
            }
        } finally {
            writer.close();
        }
    }

    public static void writeCSV(TableModel tableModel, File file) throws IOException {
        final TypemapModel typemapModel = new DefaultTypemapModel();

        FileWriter writer = new FileWriter(file);
        try {
            for (int c = 0; c < tableModel.getColumnCount(); c++) {
                writer.write(tableModel.getColumnName(c));
                if (c < tableModel.getColumnCount() - 1) {
                    writer.write(','); // comma
                }
            }
            writer.write("\r\n");
            for (int c = 0; c < tableModel.getColumnCount(); c++) {
                Class<?> cl = tableModel.getColumnClass(c);
                writer.write(typemapModel.getType(cl));
                if (c < tableModel.getColumnCount() - 1) {
                    writer.write(','); // comma
                }
            }
            writer.write("\r\n");
            for (int r = 0; r < tableModel.getRowCount(); r++) {
                for (int c = 0; c < tableModel.getColumnCount(); c++) {
                    Object value = tableModel.getValueAt(r, c);
                    if (value != null) {
                        // Numbers are written bare. Everything else is quoted with inner quotes
                        // doubled, so He said "hi" becomes "He said ""hi""".
                        if (value instanceof Number) {
                            writer.write(value.toString());
                        } else {
                            writer.write("\"" + value.toString().replaceAll("\"", "\"\"") + "\"");
                        }
                    }
                    if (c < tableModel.getColumnCount() - 1) {
                        writer.write(','); // comma
                    }
                }
                writer.write("\r\n");
            }
        } finally {
            writer.close();
        }
    }


    /**
     * Read a Well Known Binary value from a MySQL database and return it as a Well Known Text string.
     *
     * @param value the Well Known Binary.
     * @return the Well Known Text.
     * @throws ParseException if there is a problem parsing the geometry.
     */
    public static String convertMySQLWKBtoWKT(byte[] value) throws ParseException {
        Geometry g = convertMySQLWKBtoGeometry(value);
        return convertGeometryToWKT(g);
    }

    public static String convertGeometryToWKT(Geometry g) {
        if (g != null) {
            WKTWriter writer = new WKTWriter();
            // A positive SRID is prepended as "SRID=n;", so a point with SRID 4326 becomes
            // SRID=4326;POINT (1 2). An SRID of zero or below gives plain WKT.
            return (g.getSRID() > 0 ? "SRID=" + g.getSRID() + ";" : "") + writer.write(g);
        }
        return null;
    }

    public static Geometry convertMySQLWKBtoGeometry(byte[] value) throws ParseException {
        // Input of 4 bytes or fewer, or null, returns null without parsing.
        if (value != null && value.length > 4) {
            WKBReader reader = new WKBReader();

            // MySQL prefixes the WKB with a 4-byte SRID
            byte[] sridBytes = new byte[4];
            System.arraycopy(value, 0, sridBytes, 0, 4);
            // Byte 4 is the WKB byte-order flag: 0 means big endian and any other value is taken
            // as little endian. The SRID prefix is read in that same order.
            boolean bigEndian = value[4] == (byte) 0; // != 0 = little endian
            int srid = 0;
            if (bigEndian) {
                for (int i = 0; i < sridBytes.length; i++) {
                    // Big endian: bytes 00 00 10 E6 accumulate as 0x000010E6 = 4326.
                    srid = (srid << 8) + (sridBytes[i] & 0xff);
                }
            } else {
                for (int i = 0; i < sridBytes.length; i++) {
                    // Little endian: bytes E6 10 00 00 give 0xE6 + (0x10 << 8) = 230 + 4096 =
                    // 4326.
                    srid += (sridBytes[i] & 0xff) << (8 * i);
                }
            }

            byte[] wkb = new byte[value.length - 4];
            // Everything after the 4-byte prefix is standard WKB for WKBReader.
            System.arraycopy(value, 4, wkb, 0, wkb.length);

            Geometry g = reader.read(wkb);
            // The SRID comes only from the prefix and replaces whatever the reader assigned.
            g.setSRID(srid);
            return g;
        }
        return null;
    }

    public static byte[] convertWKTtoMySQLWKB(String value) throws ParseException {
        WKTReader reader = new WKTReader();
        Geometry geometry = reader.read(value);

        return convertGeometryToMySQLWKB(geometry);
    }

    private static byte[] convertGeometryToMySQLWKB(Geometry geometry) {
        // In JTS byte-order constants, 2 selects little endian; the writer emits 2-dimensional
        // coordinates.
        int byteOrder = 2; // little endian

        WKBWriter writer = new WKBWriter(2, byteOrder);
        byte[] wkb = writer.write(geometry);
        byte[] mysqlWKB = new byte[wkb.length + 4];
        int srid = geometry.getSRID();
        // The SRID is stored little endian, lowest byte first, so 4326 becomes E6 10 00 00. This
        // matches the little-endian branch of convertMySQLWKBtoGeometry, because the WKB that
        // follows carries the little-endian flag.
        mysqlWKB[3] = (byte) (srid >> 24);
        mysqlWKB[2] = (byte) (srid >> 16);
        mysqlWKB[1] = (byte) (srid >> 8);
        mysqlWKB[0] = (byte) (srid);
        System.arraycopy(wkb, 0, mysqlWKB, 4, wkb.length);
        return mysqlWKB;
    }

    private static byte[] convertGeometryToWKB(Geometry geometry) {
        // Default writer output has no SRID prefix, unlike convertGeometryToMySQLWKB.
        WKBWriter writer = new WKBWriter();
        byte[] wkb = writer.write(geometry);
        return wkb;
    }

    /**
     * Uses the default date pattern yyyy-MM-dd. The writer is flushed but not closed, so the
     * caller keeps ownership of it.
     */
    public static void saveCustom(TableModel dataModel, BufferedWriter writer, String delim, boolean hasColumnHeader, boolean hasClassHeader, String missing) {
        GenericDataWriter dataWriter = new GenericDataWriter(writer, delim, hasColumnHeader, hasClassHeader, missing);
        dataWriter.write(dataModel);
        try {
            writer.flush();
        } catch (IOException ee) {
            ee.printStackTrace();
        }
    }

    /**
     * Writes a table as delimited text: optional column-name line, optional class line, then one
     * line per row. row, column and lineNumber record the position reached, and write never
     * throws.
     */
    public static class GenericDataWriter {
        private final BufferedWriter writer;
        private final String delim;
        private final boolean hasColumnHeader;
        private final boolean hasClassHeader;
        private final String missing;
        /**
         * row, column and lineNumber start at -1 and are readable after write. An exception inside
         * write leaves them at the cell being written when it occurred.
         */
        private int row;
        private int column;
        private int lineNumber;
        private SimpleDateFormat dateFormat;

        public GenericDataWriter(BufferedWriter writer, String delim, boolean hasColumnHeader, boolean hasClassHeader) {
            // Missing values are written as NaN and dates use yyyy-MM-dd.
            this(writer, delim, hasColumnHeader, hasClassHeader, "NaN", "yyyy-MM-dd");
        }

        public GenericDataWriter(BufferedWriter writer, String delim, boolean hasColumnHeader, boolean hasClassHeader, String missing) {
            this.writer = writer;
            this.delim = delim;
            this.hasColumnHeader = hasColumnHeader;
            this.hasClassHeader = hasClassHeader;
            this.row = -1;
            this.column = -1;
            this.lineNumber = -1;
            this.missing = missing;
            this.dateFormat = new SimpleDateFormat("yyyy-MM-dd");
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


        public void write(TableModel dataModel) {
            try {
                if (hasColumnHeader) {
                    lineNumber++;
                    for (column = 0; column < dataModel.getColumnCount(); column++) {
                        writeColumnName(dataModel.getColumnName(column));
                        if (column + 1 < dataModel.getColumnCount()) {
                            // The delimiter goes only between columns, so no line ends with one.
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
                        if (dataModel.getValueAt(row, column) != null) {
                            writeValue(dataModel.getValueAt(row, column), dataModel.getColumnClass(column));
                        } else {
                            // Null cells are written as the missing marker rather than left empty.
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
            // java.lang.Integer becomes Integer and java.net.URL becomes URL; other classes such
            // as java.util.Date keep their full name. A null class is written as Object.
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
                        // Quotes inside strings are doubled, as in writeCSV.
                        writer.write("\"" + string.replaceAll("\"", "\"\"") + "\"");
                    } else if (value instanceof Date) {
                        writer.write(dateFormat.format(value));
                    } else if (value instanceof Geometry) {
                        WKTWriter wkt = new WKTWriter();
                        String string = wkt.write((Geometry) value);
                        // WKT is quoted so its spaces and commas stay within one field.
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
                // newLine uses the platform line separator, unlike the fixed CRLF of
                // writeTabDelimited and writeCSV.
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

        /**
         * write does not close the writer; call this only when the caller no longer needs it.
         */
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

    /**
     * Print the table model values.
     *
     * @param tableModel the table model.
     * @throws SQLException if there was a problem.
     */
    public static void print(TableModel tableModel) throws SQLException {

        int cols = tableModel.getColumnCount();

        for (int i = 0; i < cols; i++) {
            String o = tableModel.getColumnName(i);
            String s;
            if (o != null) {
                s = o;
            } else {
                s = "n.a.";
            }
            // Each cell is right-aligned in a 20-character field. abbreviate cuts anything over 19
            // characters to its first 16 plus "...", so at least one space always separates
            // columns.
            System.out.printf("%20s", StringUtils.abbreviate(s, 19));
        }
        System.out.println();

        for (int i = 0; i < cols; i++) {
            // Shows the simple class name, for example Integer rather than java.lang.Integer.
            String o = tableModel.getColumnClass(i).getSimpleName();
            String s;
            if (o != null) {
                s = o;
            } else {
                s = "n.a.";
            }
            System.out.printf("%20s", StringUtils.abbreviate(s, 19));
        }
        System.out.println();

        for (int row = 0; row < tableModel.getRowCount(); row++) {
            for (int i = 0; i < cols; i++) {
                Object o = tableModel.getValueAt(row, i);
                String s;
                if (o != null) {
                    s = o.toString();
                } else {
                    // Null values print as n.a., as null column names do above.
                    s = "n.a.";
                }
                System.out.printf("%20s", StringUtils.abbreviate(s, 19));
            }
            System.out.println();
        }
    }

}
