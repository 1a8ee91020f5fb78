/*
 * Exposes one row of a data frame as a read-only prefuse Tuple, so a parsed prefuse expression can
 * evaluate against that row. Field reads go straight to getValueAt with the stored row key and the
 * field name, and index-based getters first map the index to a column key. Every setter and
 * revertToDefault does nothing and every canSet check returns false. canGet returns false, while
 * the typed canGetX checks inspect the actual cell value. Schema queries are answered by the frame
 * or by a new DataFrameSchema, and getTable returns null.
 */
package com.daltevex.molap.expression;

import com.daltevex.molap.dataframe.DataFrame;

import java.util.Date;

import prefuse.data.Schema;
import prefuse.data.Table;
import prefuse.data.Tuple;

public class DataFrameTuple implements Tuple {
    private final DataFrame<Integer, String, ?> dataFrame;
    /**
     * Holds the row key, not its position; getRow converts it to the row's address.
     */
    private final Integer row;

    public DataFrameTuple(DataFrame<Integer, String, ?> dataFrame, Integer row) {
        this.dataFrame = dataFrame;
        this.row = row;
    }

    @Override
    public Schema getSchema() {
        // A new schema wrapper is built on each call, so no schema state is kept in the tuple.
        return new DataFrameSchema(dataFrame);
    }

    @Override
    public Table getTable() {
        return null;
    }

    @Override
    public int getRow() {
        return dataFrame.getRowAddress(row);
    }

    @Override
    public boolean isValid() {
        // Reports true whether or not the row key still exists in the frame.
        return true;
    }

    @Override
    public Class getColumnType(String field) {
        // Unlike DataFrameSchema, this returns the class as the frame reports it, so an Integer
        // column reports Integer here but int from the schema.
        return dataFrame.getColumnClass(field);
    }

    @Override
    public Class getColumnType(int col) {
        return getColumnType(dataFrame.getColumnKey(col));
    }

    @Override
    public int getColumnIndex(String field) {
        return dataFrame.getColumnAddress(field);
    }

    @Override
    public int getColumnCount() {
        return dataFrame.getColumnCount();
    }

    @Override
    public String getColumnName(int col) {
        return dataFrame.getColumnName(dataFrame.getColumnKey(col));
    }

    @Override
    public boolean canGet(String field, Class type) {
        return false;
    }

    @Override
    public boolean canSet(String field, Class type) {
        return false;
    }

    @Override
    public Object get(String field) {
        // The stored row key is passed to the frame as-is, together with the column key given as
        // field.
        return dataFrame.getValueAt(row, field);
    }

    @Override
    public void set(String field, Object value) {

    }

    @Override
    public Object get(int col) {
        return get(dataFrame.getColumnKey(col));
    }

    @Override
    public void set(int col, Object value) {

    }

    @Override
    public Object getDefault(String field) {
        return null;
    }

    @Override
    public void revertToDefault(String field) {

    }

    @Override
    public boolean canGetInt(String field) {
        // Tests the runtime class of the stored value, not the column's declared class, so a null
        // cell or a Long in this column gives false.
        final Object valueAt = dataFrame.getValueAt(row, field);
        return valueAt instanceof Integer;
    }

    @Override
    public boolean canSetInt(String field) {
        return false;
    }

    @Override
    public int getInt(String field) {
        // The value is unboxed directly: a null cell throws NullPointerException and a non-Integer
        // value throws ClassCastException, so canGetInt should pass first.
        return (Integer) dataFrame.getValueAt(row, field);
    }

    @Override
    public void setInt(String field, int val) {

    }

    @Override
    public int getInt(int col) {
        return getInt(dataFrame.getColumnKey(col));
    }

    @Override
    public void setInt(int col, int val) {

    }

    @Override
    public boolean canGetLong(String field) {
        final Object valueAt = dataFrame.getValueAt(row, field);
        return valueAt instanceof Long;
    }

    @Override
    public boolean canSetLong(String field) {
        return false;
    }

    @Override
    public long getLong(String field) {
        // Same unboxing rule as getInt: null or a non-Long value throws.
        return (Long) dataFrame.getValueAt(row, field);
    }

    @Override
    public void setLong(String field, long val) {

    }

    @Override
    public long getLong(int col) {
        return getLong(dataFrame.getColumnKey(col));
    }

    @Override
    public void setLong(int col, long val) {

    }

    @Override
    public boolean canGetFloat(String field) {
        final Object valueAt = dataFrame.getValueAt(row, field);
        return valueAt instanceof Float;
    }

    @Override
    public boolean canSetFloat(String field) {
        return false;
    }

    @Override
    public float getFloat(String field) {
        // Same unboxing rule: null or a non-Float value throws.
        return (Float) dataFrame.getValueAt(row, field);
    }

    @Override
    public void setFloat(String field, float val) {

    }

    @Override
    public float getFloat(int col) {
        return getFloat(dataFrame.getColumnKey(col));
    }

    @Override
    public void setFloat(int col, float val) {

    }

    @Override
    public boolean canGetDouble(String field) {
        final Object valueAt = dataFrame.getValueAt(row, field);
        return valueAt instanceof Double;
    }

    @Override
    public boolean canSetDouble(String field) {
        return false;
    }

    @Override
    public double getDouble(String field) {
        // Same unboxing rule: null or a non-Double value throws.
        return (Double) dataFrame.getValueAt(row, field);
    }

    @Override
    public void setDouble(String field, double val) {

    }

    @Override
    public double getDouble(int col) {
        return getDouble(dataFrame.getColumnKey(col));
    }

    @Override
    public void setDouble(int col, double val) {

    }

    @Override
    public boolean canGetBoolean(String field) {
        final Object valueAt = dataFrame.getValueAt(row, field);
        return valueAt instanceof Boolean;
    }

    @Override
    public boolean canSetBoolean(String field) {
        return false;
    }

    @Override
    public boolean getBoolean(String field) {
        // Same unboxing rule: null or a non-Boolean value throws.
        return (Boolean) dataFrame.getValueAt(row, field);
    }

    @Override
    public void setBoolean(String field, boolean val) {

    }

    @Override
    public boolean getBoolean(int col) {
        return getBoolean(dataFrame.getColumnKey(col));
    }

    @Override
    public void setBoolean(int col, boolean val) {

    }

    @Override
    public boolean canGetString(String field) {
        final Object valueAt = dataFrame.getValueAt(row, field);
        return valueAt instanceof String;
    }

    @Override
    public boolean canSetString(String field) {
        return false;
    }

    @Override
    public String getString(String field) {
        // No unboxing happens here, so a null cell returns null, while a non-String value throws
        // ClassCastException.
        return (String) dataFrame.getValueAt(row, field);
    }

    @Override
    public void setString(String field, String val) {

    }

    @Override
    public String getString(int col) {
        return getString(dataFrame.getColumnKey(col));
    }

    @Override
    public void setString(int col, String val) {

    }

    @Override
    public boolean canGetDate(String field) {
        final Object valueAt = dataFrame.getValueAt(row, field);
        // Subclasses of java.util.Date, such as java.sql.Timestamp, also pass this check.
        return valueAt instanceof Date;
    }

    @Override
    public boolean canSetDate(String field) {
        return false;
    }

    @Override
    public Date getDate(String field) {
        return (Date) dataFrame.getValueAt(row, field);
    }

    @Override
    public void setDate(String field, Date val) {

    }

    @Override
    public Date getDate(int col) {
        return getDate(dataFrame.getColumnKey(col));
    }

    @Override
    public void setDate(int col, Date val) {

    }
}
