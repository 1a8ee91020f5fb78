/*
 * Holds a whole table in memory as an array of rows, each row an array of cell values, alongside
 * parallel arrays of column names and column classes. Each constructor fills those three arrays
 * from a different source (another TableModel, several TableModels stacked, a JDBC ResultSet, or a
 * DataReader) and can then run autoConvert, which rewrites whole columns in place through
 * ExtendedAutoConverter. While loading, equal String and Integer values can be routed through a
 * per-load recycler map so that equal cells share one instance. The model is Externalizable:
 * writeExternal and readExternal use one fixed layout of header, per-cell availability flags and
 * typed column data, so the two must stay in step.
 */
package com.daltevex.data.table;

import com.daltevex.common.convert.TypeConverter;
import com.daltevex.data.db.DatabaseDriver;
import com.daltevex.data.db.JDBCTypes;
import com.daltevex.data.reader.DataReader;
import com.daltevex.data.type.convert.ExtendedAutoConverter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.imageio.ImageIO;
import javax.swing.table.TableModel;

import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.io.ParseException;
import org.locationtech.jts.io.WKBReader;
import org.locationtech.jts.io.WKBWriter;

/**
 * Row-major order table. A table cached in memory stored in row-major order.
 */
public class RowMajorTableModel extends AbstractTableModel implements Externalizable {

    public static final long serialVersionUID = -3175316423606085277L;    

    /**
     * Cells indexed as objects[row][column]; its length is the row count, and null marks a missing
     * value both for display and for serialization.
     */
    private Object[][] objects;

    /**
     * Its length defines the column count, so a table with zero rows still reports its columns.
     */
    private String[] names;

    /**
     * Parallel to names; autoConvert and convert overwrite entries in place.
     */
    private Class[] classes;

    /**
     * Externalizable needs a public no-argument constructor; readExternal fills every field
     * afterwards.
     */
    public RowMajorTableModel() {
    }

    /**
     * Arrays are stored as given, so the caller must keep names and classes the same length as
     * each row of objects.
     */
    public RowMajorTableModel(String[] names, Class[] classes, Object[][] objects) {
        this.names = names;
        this.classes = classes;
        this.objects = objects;
    }

    /**
     * Copies every column unchanged and skips autoConvert, unlike the two-argument form, which
     * strips empty columns.
     */
    public RowMajorTableModel(TableModel tableModel) {
         this(tableModel, false, false);
    }

    public RowMajorTableModel(TableModel tableModel, boolean autoConvert, boolean stripEmptyColumn) {
        Map<Object, Object> recycler = createRecycler();

        // A column is dropped only when its name is null or blank and every value in it is null or
        // a blank String. For example, a column named "" holding null and "  " is dropped, while
        // the same column holding the number 0 is kept. The row count never changes.
        if (stripEmptyColumn) {
            List<Integer> columns = new ArrayList();
            for (int c = 0; c < tableModel.getColumnCount(); c++) {
                String columnName = tableModel.getColumnName(c);
                if (columnName == null || columnName.trim().equals("")) {
                    boolean emptyColumn = true;

                    // The scan stops at the first non-blank value, so a column is read in full
                    // only when it turns out to be empty.
                    for (int r = 0; r < tableModel.getRowCount(); r++) {
                        Object value = tableModel.getValueAt(r, c);
                        if (value != null) {
                            if (value instanceof String) {
                                String s = (String) value;
                                if (!s.trim().equals("")) {
                                    emptyColumn = false;
                                    break;
                                }
                            } else {
                                emptyColumn = false;
                                break;
                            }
                        }
                    }

                    if (!emptyColumn) {
                        columns.add(c);
                    }
                } else {
                    columns.add(c);
                }
            }

            // The kept source indexes in columns become the new dense indexes 0..n-1, so names,
            // classes and cells all shift left past dropped columns.
            names = new String[columns.size()];
            classes = new Class[columns.size()];
            // Every value in the stripping branch passes through recycle, whatever its column
            // class.
            objects = new Object[tableModel.getRowCount()][columns.size()];

            for (int c = 0; c < columns.size(); c++) {
                int column = columns.get(c);
                names[c] = tableModel.getColumnName(column);
                classes[c] = tableModel.getColumnClass(column);
                for (int row = 0; row < tableModel.getRowCount(); row++) {
                    objects[row][c] = recycle(recycler, tableModel.getValueAt(row, column));
                }
            }
        } else {
            names = new String[tableModel.getColumnCount()];
            classes = new Class[tableModel.getColumnCount()];
            objects = new Object[tableModel.getRowCount()][tableModel.getColumnCount()];

            // Here values are copied as they are for a non-null column class; a column whose class
            // is null goes through recycle instead.
            for (int column = 0; column < tableModel.getColumnCount(); column++) {
                names[column] = tableModel.getColumnName(column);
                classes[column] = tableModel.getColumnClass(column);
                if (classes[column] != null && (classes[column] != Float.class || classes[column] != Double.class)) {
                    for (int row = 0; row < tableModel.getRowCount(); row++) {
                        objects[row][column] = tableModel.getValueAt(row, column);
                    }
                } else {
                    for (int row = 0; row < tableModel.getRowCount(); row++) {
                        objects[row][column] = recycle(recycler, tableModel.getValueAt(row, column));
                    }
                }
            }
        }

        // Conversion runs last, after every cell is in place, because the converter reads through
        // getValueAt and getColumnClass.
        if (autoConvert) {
            autoConvert();
        }
    }


    /**
     * The recycler lives only for a single constructor call; it is dropped once loading ends.
     */
    private Map<Object, Object> createRecycler() {
        Map<Object, Object> recycler;

        // If creating the WeakHashMap throws an Error, the trace is printed and a plain HashMap is
        // used instead.
        try {
            recycler = new WeakHashMap<Object, Object>();
        } catch (Error e) {
            e.printStackTrace();
            recycler = new HashMap<Object, Object>();
        }

        return recycler;
    }


    /**
     * Caches selected (String || Integer) objects in the <code>recycler</code> and returns object pointers from this set
     * if an object with the same value was found.
     *
     * @param recycler  the recycle bin
     * @param object    the object to recycle
     * @return          the recycled object or the input object itself if recycling failed
     */
    private static Object recycle(Map<Object, Object> recycler, Object object) {
        // A hit returns the instance already stored under an equal key, so equal cells share one
        // object. A miss returns the argument itself and may store it for later hits.
        if (object != null) {
            if (object instanceof String || object instanceof Integer) {
                Object value = recycler.get(object);
                if (value == null) {
                    // Integers are always stored. Strings are stored unless isFloatingPoint
                    // accepts them: "3.50" is not stored, while "3.00", "12" and "-1.5" are.
                    if (!(object instanceof String) || !isFloatingPoint((String) object) || (object instanceof Integer)) {
                        recycler.put(object, object);
                    }

                    return object;
                } else {
                    return value;
                }
            } else {
                return object;
            }
        } else {
            return object;
        }
    }

    /**
     * Accepts only digits, an optional '.', then digits, with at least one non-zero digit after
     * the '.'. Examples: "2.05" returns true, "2.00", "7", ".", "-1.5" and "1.2.3" return false.
     */
    private static boolean isFloatingPoint(String string) {
        int length = string.length();

        boolean floatingPoint = false;

        for (int i = 0; i < length; i++) {
            char ch = string.charAt(i);

            if (Character.isDigit(ch)) {
                continue;
            }

            // The inner loop consumes the rest of the string, so a second '.' or any other
            // character after the point returns false.
            if (ch == '.') {
                for (++i; i < length; i++) {
                    ch = string.charAt(i);
                    if (Character.isDigit(ch)) {
                        if (ch != '0') {
                            floatingPoint = true;
                        }
                        continue;
                    }

                    return false;
                }
            } else {
                return false;
            }
        }

        // Reached with false for digit-only strings, the empty string, or fractions made of zeros
        // only.
        return floatingPoint;
    }

    /**
     * Each column is converted on its own; the event fires once at the end, and only if any column
     * reported a change.
     */
    private void autoConvert() {
        boolean fireEvent = false;

        for (int column = 0; column < getColumnCount(); column++) {
            final int c = column;

            // Reads the column live through this model's getters, so earlier columns already
            // converted do not affect this one.
            TypeConverter.Input input = new TypeConverter.Input() {
                public Class getType() {
                    return getColumnClass(c);
                }

                public Object get(int index) {
                    return getValueAt(index, c);
                }

                public int size() {
                    return getRowCount();
                }
            };

            // Writes straight into classes and objects without firing events, which is why the
            // change is announced only once after the loop.
            TypeConverter.Output output = new TypeConverter.Output() {
                public void setType(Class type) {
                    classes[c] = type;
                }

                public void set(int index, Object value) {
                    objects[index][c] = value;
                }
            };

            // The boolean from convert is ORed in, so one changed column is enough to fire the
            // event.
            fireEvent |= new ExtendedAutoConverter().convert(input, output);
        }

        if (fireEvent) {
            fireTableDataChanged();
        }
    }

    public int getRowCount() {
        return objects.length;
    }

    public int getColumnCount() {
        return names.length;
    }

    public Object getValueAt(int row, int column) {
        return objects[row][column];
    }

    /**
     * Unlike the one-argument form, this strips empty unnamed columns.
     */
    public RowMajorTableModel(TableModel tableModel, boolean autoConvert) {
        this(tableModel, autoConvert, true);
    }

    /**
     * Stacks the models vertically. Names and classes come from the first model only, so at least
     * one model is needed and none may have more columns than the first.
     */
    public RowMajorTableModel(boolean autoConvert, TableModel... tableModels) {
        Map<Object, Object> recycler = createRecycler();

        TableModel tableModel = tableModels[0];

        // The total row count is needed up front to size objects; models of 3 and 2 rows give 5
        // rows.
        int rowCount = 0;
        for (TableModel model : tableModels) {
            rowCount += model.getRowCount();
        }

        names = new String[tableModel.getColumnCount()];
        classes = new Class[tableModel.getColumnCount()];
        objects = new Object[rowCount][tableModel.getColumnCount()];

        for (int column = 0; column < tableModel.getColumnCount(); column++) {
            names[column] = tableModel.getColumnName(column);
            classes[column] = tableModel.getColumnClass(column);
        }

        // r is the output row where the current model's rows begin: 0 for the first model, then 3
        // for the second in the example above.
        int r = 0;
        for (TableModel model : tableModels) {
            // Loops over this model's own column count; if it has fewer columns than the first,
            // its rows keep null in the remaining cells.
            for (int column = 0; column < model.getColumnCount(); column++) {
                if (classes[column] != null && (classes[column] != Float.class || classes[column] != Double.class)) {
                    for (int row = 0; row < model.getRowCount(); row++) {
                        objects[r + row][column] = model.getValueAt(row, column);
                    }
                }
                else {
                    for (int row = 0; row < model.getRowCount(); row++) {
                        objects[r + row][column] = recycle(recycler, model.getValueAt(row, column));
                    }
                }
            }
            r += model.getRowCount();
        }

        if (autoConvert) {
            autoConvert();
        }
    }


    /**
     * With no driver, column classes come from JDBCTypes and values from the typed getters below.
     */
    public RowMajorTableModel(ResultSet rs) throws SQLException {
        this(null, rs);
    }


    /**
     * Reads all metadata and every remaining row of rs, advancing its cursor to the end; rs is not
     * closed here.
     */
    public RowMajorTableModel(DatabaseDriver driver, ResultSet rs) throws SQLException {
        Map<Object, Object> recycler = createRecycler();

        ResultSetMetaData meta = rs.getMetaData();

        // Read columns
        int columnCount = meta.getColumnCount();
        classes = new Class[columnCount];
        names = new String[columnCount];
        // JDBC columns are numbered from 1, so each index is shifted down by one for the arrays.
        for (int c = 1; c <= columnCount; c++) {
            String name = meta.getColumnName(c);
            names[c - 1] = name;

            // With a driver, both the column class and every value come from it, and its values
            // skip the recycler.
            if (driver != null) {
                classes[c - 1] = driver.getColumnType(meta, c);
            } else {
                int type = meta.getColumnType(c);
                classes[c - 1] = JDBCTypes.getType(type);
            }
        }

        // Rows are gathered in a list because a ResultSet does not give its row count before it
        // has been read.
        List<Object[]> rows = new ArrayList<Object[]>();

        // Read rows
        while (rs.next()) {
            Object[] row = new Object[columnCount];

            for (int column = 1; column <= columnCount; column++)  {
                Class columnType = classes[column - 1];

                if (driver != null) {
                    row[column - 1] = driver.getColumnValue(rs, columnType, column);
                } else {
                    Object object;
                    // Compared with equals, so each column class must be non-null here.
                    if (columnType.equals(String.class)) {
                        object = rs.getString(column);
                    } else if (columnType.equals(Byte.class)) {
                        object = rs.getByte(column);
                    } else if (columnType.equals(Short.class)) {
                        object = rs.getShort(column);
                    } else if (columnType.equals(Integer.class)) {
                        object = rs.getInt(column);
                    } else if (columnType.equals(Long.class)) {
                        object = rs.getLong(column);
                    } else if (columnType.equals(Float.class)) {
                        object = rs.getFloat(column);
                    } else if (columnType.equals(Double.class)) {
                        object = rs.getDouble(column);
                    } else if (columnType.equals(BigDecimal.class)) {
                        object = rs.getBigDecimal(column);
                    } else if (columnType.equals(Boolean.class)) {
                        object = rs.getBoolean(column);
                    } else if (columnType.equals(Date.class)) {
                        object = rs.getDate(column);
                    } else if (columnType.equals(Timestamp.class)) {
                        object = rs.getTimestamp(column);
                    } else {
                        object = rs.getObject(column);
                        // Unmatched classes fall back to getObject and log the class pair to
                        // standard error, but loading continues.
                        System.err.println("RowMajorTableModel: Unknown class " + columnType + " for value " + (object != null ? object.getClass() : null));
                    }

                    // Primitive getters such as getInt return 0 or false for SQL NULL, so wasNull
                    // restores the null after the call.
                    if (rs.wasNull()) {
                        object = null;
                    }

                    // Recycling lets repeated strings and integers across rows share one instance.
                    row[column - 1] = recycle(recycler, object);
                }
            }

            rows.add(row);
        }

        // Each stored row array is reused as is, with length columnCount.
        objects = new Object[rows.size()][];
        for (int row = 0; row < rows.size(); row++) {
            objects[row] = rows.get(row);
        }
    }

    /**
     * Defaults to running autoConvert, which still only happens when the reader has no class
     * header.
     */
    public RowMajorTableModel(DataReader reader) {
        this(reader, true);
    }

    public RowMajorTableModel(DataReader reader, boolean autoConvert) {
        Map<Object, Object> recycler = createRecycler();

        names = new String[reader.getColumnCount()];
        classes = new Class[reader.getColumnCount()];
        for (int i = 0; i < reader.getColumnCount(); i++)  {
            // Column names may be any object and are kept through toString; a null name stays
            // null.
            Object columnName = reader.getColumnName(i);
            if (columnName != null) {
                names[i] = columnName.toString();
            } else {
                names[i] = null;
            }
            classes[i] = reader.getClass( i );
        }

        // Only the streaming branch uses this: it holds the last kept row so equal values can
        // share its instances.
        Object[] previousRow = null;

        // A row count of -1 means the count is unknown, so rows are pulled until hasMoreRow is
        // false. Otherwise exactly getRowCount rows are read into an array sized up front.
        if (reader.getRowCount() == -1) {
            List<Object[]> rows = new ArrayList<Object[]>();

            while (reader.hasMoreRow()) {
                reader.nextRow();

                // A row with no columns at all is skipped without adding anything.
                if (reader.hasMoreColumn()) {
                    Object[] row = new Object[reader.getColumnCount()];

                    // A row is kept only if at least one cell is non-null, so rows made entirely
                    // of nulls are dropped and the row count can be smaller than the input.
                    boolean dataFound = false;
                    for (int i = 0; i < reader.getColumnCount(); i++) {
                        if (reader.hasMoreColumn()) {
                            Object feature = reader.nextColumn();

                            feature = recycle(recycler, feature);

                            if (feature != null) {
                                row[i] = feature;
                                // Replaces the value with the equal one in the same column of the
                                // previous kept row, so unchanged runs share one instance.
                                if (previousRow != null && previousRow[i] != null && previousRow[i].equals(row[i])) {
                                    row[i] = previousRow[i];
                                }
                                dataFound = true;
                            }
                        } else {
                            row[i] = null;
                        }
                    }

                    if (dataFound) {
                        rows.add(row);
                        previousRow = row;
                    }
                }
            }

            objects = new Object[rows.size()][];
            for (int row = 0; row < rows.size(); row++) {
                objects[row] = rows.get(row);
            }
        } else {
            // In this branch nextColumn is called for every cell before nextRow, while the
            // streaming branch calls nextRow before reading each row. Rows are kept even when all
            // their cells are null.
            objects = new Object[reader.getRowCount()][reader.getColumnCount()];
            for (int row = 0; row < reader.getRowCount(); row++) {
                for (int column = 0; column < reader.getColumnCount(); column++) {
                    // These values do not pass through the recycler; only sharing with the row
                    // above applies.
                    Object o = reader.nextColumn();
                    // Copy values from the previous line to save memory
                    if (row > 0 && objects[row - 1][column] != null && objects[row - 1][column].equals(o)) {
                        o = objects[row - 1][column];
                    }
                    objects[row][column] = o;
                }
                reader.nextRow();
            }
        }

        // A reader with a class header already supplies the column types, so conversion is skipped
        // even when it is requested.
        if (autoConvert && !reader.isHasClassHeader()) {
            autoConvert();
        }
    }

    @Override
    public String getColumnName(int column) {
        return names[column];
    }

    @Override
    public Class getColumnClass(int column) {
        return classes[column];
    }

    /**
     * Announces a change to this one row only.
     */
    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        objects[rowIndex][columnIndex] = aValue;
        fireTableRowsUpdated(rowIndex, rowIndex);
    }

    /**
     * Rewrites every cell of one column through converter, including null cells, then sets the new
     * class. It fires no table event.
     */
    public void convert(int column, Class cl, ValuesConverter converter) {
        for (int row = 0; row < objects.length; row++) {
            objects[row][column] = converter.convert(objects[row][column]);
        }
        classes[column] = cl;
    }

    public static interface ValuesConverter {
        public Object convert(Object value);
    }

    /**
     * Writes a marker int, then the row and column counts, the names, the classes, then one
     * availability flag per cell in row order, and last the non-null cells column by column. For 2
     * rows and one Double column holding 1.5 and null, that gives flags true, false followed by
     * one double.
     */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // version
        out.writeInt(10000);

        // rowCount
        out.writeInt(getRowCount());
        // columnCount
        out.writeInt(getColumnCount());

        // names
        for (int column = 0; column < getColumnCount(); column++) {
            // writeUTF cannot take null, so null names are written as "" and come back as "" after
            // reading.
            out.writeUTF(names[column] != null ? names[column] : "");
        }

        // classes
        for (int column = 0; column < getColumnCount(); column++) {
            out.writeObject(classes[column]);
        }

        // availability
        for (int row = 0; row < getRowCount(); row++) {
            for (int column = 0; column < getColumnCount(); column++) {
                // Cells flagged false write no data, so null values take only the flag.
                out.writeBoolean(isAvailable(row, column));
            }
        }

        // data
        for (int column = 0; column < getColumnCount(); column++) {
            // Branches on the declared column class and casts each value to it, so cells must hold
            // exactly that type.
            Class cl = getColumnClass(column);
            if (cl == Double.class) {

                for (int row = 0; row < getRowCount(); row++) {
                    if (isAvailable(row, column)) {
                        out.writeDouble((Double) objects[row][column]);
                    }
                }
            } else if (cl == Float.class) {

                for (int row = 0; row < getRowCount(); row++) {
                    if (isAvailable(row, column)) {
                        out.writeFloat((Float) objects[row][column]);
                    }
                }
            } else if (cl == Long.class) {

                for (int row = 0; row < getRowCount(); row++) {
                    if (isAvailable(row, column)) {
                        out.writeLong((Long) objects[row][column]);
                    }
                }
            } else if (cl == Integer.class) {

                for (int row = 0; row < getRowCount(); row++) {
                    if (isAvailable(row, column)) {
                        out.writeInt((Integer) objects[row][column]);
                    }
                }
            } else if (cl == Short.class) {
                for (int row = 0; row < getRowCount(); row++) {
                    if (isAvailable(row, column)) {
                        out.writeShort(((Short) objects[row][column]).shortValue());
                    }
                }
            } else if (cl == Byte.class) {
                for (int row = 0; row < getRowCount(); row++) {
                    if (isAvailable(row, column)) {
                        out.writeByte(((Byte) objects[row][column]).byteValue());
                    }
                }
            } else if (cl == Boolean.class) {
                for (int row = 0; row < getRowCount(); row++) {
                    if (isAvailable(row, column)) {
                        out.writeBoolean((Boolean) objects[row][column]);
                    }
                }
            } else if (cl == BufferedImage.class) {
                for (int row = 0; row < getRowCount(); row++) {
                    if (isAvailable(row, column)) {
                        // Disk caching is turned off for the encoding and the earlier global
                        // ImageIO setting is restored afterwards.
                        boolean useCache = ImageIO.getUseCache();
                        ImageIO.setUseCache(false);

                        ByteArrayOutputStream bao = new ByteArrayOutputStream();
                        // Images are written as PNG bytes inside a byte array object.
                        ImageIO.write((BufferedImage) objects[row][column], "png", bao);
                        byte[] ba = bao.toByteArray();
                        out.writeObject(ba);

                        ImageIO.setUseCache(useCache);
                    }
                }
            } else if (Geometry.class.isAssignableFrom(cl)) {
                // Geometries are written as WKB byte arrays; readExternal turns them back with
                // WKBReader.
                WKBWriter writer = new WKBWriter();
                for (int row = 0; row < getRowCount(); row++) {
                    if (isAvailable(row, column)) {
                        byte[] write = writer.write((Geometry) objects[row][column]);
                        out.writeObject(write);
                    }
                }
            } else {
                for (int row = 0; row < getRowCount(); row++) {
                    if (isAvailable(row, column)) {
                        out.writeObject(objects[row][column]);
                    }
                }
            }
        }
    }

    /**
     * Must read in exactly the order writeExternal writes, since the stream carries no field
     * markers.
     */
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // Any positive marker is accepted; with zero or below, nothing else is read and the fields
        // stay as they were.
        int version = in.readInt();

        if (version > 0) {
            int rowCount = in.readInt();
            int columnCount = in.readInt();

            names = new String[columnCount];
            classes = new Class[columnCount];
            // The fields are replaced before the loops below, so getRowCount and getColumnCount
            // already give the new sizes.
            objects = new Object[rowCount][columnCount];

            for (int column = 0; column < columnCount; column++) {
                names[column] = in.readUTF();
            }
            for (int column = 0; column < columnCount; column++) {
                classes[column] = (Class) in.readObject();
            }

            // Flags are read in full first because the data section that follows is laid out by
            // column and skips cells flagged false.
            boolean[][] isAvailable = new boolean[rowCount][columnCount];

            for (int row = 0; row < getRowCount(); row++) {
                for (int column = 0; column < getColumnCount(); column++) {
                    isAvailable[row][column] = in.readBoolean();
                }
            }

            // Dispatches on the class just read, which matches the branch writeExternal took for
            // the same column.
            for (int column = 0; column < getColumnCount(); column++) {
                Class cl = getColumnClass(column);
                if (cl == Double.class) {

                    for (int row = 0; row < getRowCount(); row++) {
                        if (isAvailable[row][column]) {
                            objects[row][column] = in.readDouble();
                        } else {
                            objects[row][column] = null;
                        }
                    }
                } else if (cl == Float.class) {

                    for (int row = 0; row < getRowCount(); row++) {
                        if (isAvailable[row][column]) {
                            objects[row][column] = in.readFloat();
                        } else {
                            objects[row][column] = null;
                        }
                    }
                } else if (cl == Long.class) {

                    for (int row = 0; row < getRowCount(); row++) {
                        if (isAvailable[row][column]) {
                            objects[row][column] = in.readLong();
                        } else {
                            objects[row][column] = null;
                        }
                    }
                } else if (cl == Integer.class) {

                    for (int row = 0; row < getRowCount(); row++) {
                        if (isAvailable[row][column]) {
                            objects[row][column] = in.readInt();
                        } else {
                            objects[row][column] = null;
                        }
                    }
                } else if (cl == Short.class) {

                    for (int row = 0; row < getRowCount(); row++) {
                        if (isAvailable[row][column]) {
                            objects[row][column] = in.readShort();
                        } else {
                            objects[row][column] = null;
                        }
                    }
                } else if (cl == Byte.class) {

                    for (int row = 0; row < getRowCount(); row++) {
                        if (isAvailable[row][column]) {
                            Object o = in.readByte();
                            objects[row][column] = o;
                        } else {
                            objects[row][column] = null;
                        }
                    }
                } else if (cl == Boolean.class) {

                    for (int row = 0; row < getRowCount(); row++) {
                        if (isAvailable[row][column]) {
                            objects[row][column] = in.readBoolean();
                        } else {
                            objects[row][column] = null;
                        }
                    }
                } else if (cl == BufferedImage.class) {

                    for (int row = 0; row < getRowCount(); row++) {
                        if (isAvailable[row][column]) {
                            boolean useCache = ImageIO.getUseCache();
                            ImageIO.setUseCache(false);

                            byte[] array = (byte[]) in.readObject();

                            ByteArrayInputStream bai = new ByteArrayInputStream(array);
                            Object o = ImageIO.read(bai);

                            ImageIO.setUseCache(useCache);

                            objects[row][column] = o;
                        } else {
                            objects[row][column] = null;
                        }
                    }
                } else if (Geometry.class.isAssignableFrom(cl)) {
                    // One reader is reused for the whole column.
                    WKBReader reader = new WKBReader();
                    for (int row = 0; row < getRowCount(); row++) {
                        if (isAvailable[row][column]) {
                            byte[] array = (byte[]) in.readObject();
                            try {
                                objects[row][column] = reader.read(array);
                            } catch (ParseException e) {
                                // A WKB parse failure is printed and the cell stays null, the
                                // default of the new array; reading goes on with the next cell.
                                e.printStackTrace();
                            }
                        } else {
                            objects[row][column] = null;
                        }
                    }
                } else {
                    for (int row = 0; row < getRowCount(); row++) {
                        if (isAvailable[row][column]) {
                            objects[row][column] = in.readObject();
                        } else {
                            objects[row][column] = null;
                        }
                    }
                }
            }
        }
    }

    /**
     * The flag written for each cell, so reading it back turns those cells into null.
     */
    private boolean isAvailable(int row, int column) {
        return objects[row][column] != null;
    }

}
