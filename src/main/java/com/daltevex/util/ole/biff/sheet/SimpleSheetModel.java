/*
 * Stores one sheet's cells in a hash table keyed by row and column packed into a single long.
 * Every setter goes through set first, so rowCount and columnCount stay one past the highest index
 * ever written. Getters return whatever object sits at the key, cast to the type asked for.
 */
package com.daltevex.util.ole.biff.sheet;

import java.util.Hashtable;

public class SimpleSheetModel implements SheetModel {

    /**
     * Only written cells have entries, so an unwritten cell reads as null.
     */
    private Hashtable index = new Hashtable();
    private int columnCount = 0;
    private int rowCount = 0;
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getObject(int row, int column) {
        return index.get(getKey(row, column));
    }

    public void setObject(int row, int column, Object value) {
        set(row, column);
        index.put(getKey(row, column), value);
    }

    public void setString(int row, int column, String value) {
        // A null string is dropped without touching the counts.
        if (value != null) {
            set(row, column);
            index.put(getKey(row, column), value);
        }
    }

    public String getString(int row, int column) {
        return (String) index.get(getKey(row, column));
    }

    /**
     * An absent cell makes the unboxing throw NullPointerException, and a cell holding a String
     * throws ClassCastException.
     */
    public double getNumber(int row, int column) {
        return (Double) index.get(getKey(row, column));
    }

    public void setNumber(int row, int column, double value) {
        set(row, column);
        // The double is boxed to a Double, which is what getNumber casts back.
        index.put(getKey(row, column), value);
    }

    public int getRowCount() {
        return rowCount;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public String toString() {
        return getClass().getName()+"["
                +"name="+getName()
                +",rowCount="+rowCount
                +",columnCount="+columnCount
                +"]";
    }

    /**
     * The row fills the upper 32 bits and the column is added to it. For example, row 2 and column
     * 3 give 8589934592 + 3 = 8589934595.
     */
    private Long getKey(int row, int column) {
        return ((long) row << 32) + column;
    }

    /**
     * Counts only grow. Writing row 4 makes rowCount 5, and a later write to row 1 leaves it at 5.
     */
    private void set(int row, int column) {
        if (row > rowCount-1) rowCount = row+1;
        if (column > columnCount-1) columnCount = column+1;
    }
}
