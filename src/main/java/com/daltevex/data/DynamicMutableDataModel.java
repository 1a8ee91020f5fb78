/*
 * Stores every cell, column name and column class in arrays sized once at construction. Setters
 * write straight into them and getters read them back, with no events fired; an index outside the
 * sizes throws ArrayIndexOutOfBoundsException.
 */
package com.daltevex.data;

/**
 * A fixed-size data model backed by a two dimensional object array.
 */
public final class DynamicMutableDataModel extends AbstractDataModel {
    private final Object[][] array;
    private final Object[] name;
    private final Class[] type;
    private final int rowCount;
    private final int columnCount;

    public DynamicMutableDataModel(int rowCount, int columnCount) {
        this.rowCount = rowCount;
        this.columnCount = columnCount;
        this.array = new Object[rowCount][columnCount];
        this.name = new Object[columnCount];
        // Column classes start as null until setClass is called for that column.
        this.type = new Class[columnCount];
    }

    public Object getValueAt(int row, int column) {
        return array[row][column];
    }

    @Override
    public boolean isAvailable(int row, int column) {
        // A cell counts as available once a non-null value is set, so in a fresh model every cell
        // is unavailable.
        return array[row][column] != null;
    }

    public Object getColumnName(int column) {
        return name[column];
    }

    /**
     * Scans all columns and keeps the last match, so with duplicate names the highest index wins;
     * returns -1 when none matches.
     */
    public int getColumnIndex(Object name) {
        int index = -1;
        for (int i = 0; i < getColumnCount(); i++) {
            if (getColumnName(i).equals(name)) {
                index = i;
            }
        }
        return index;
   }

    public Class getColumnClass(int column) {
        return type[column];
    }

    public int getRowCount() {
        return rowCount;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public void setObject(int row, int column, Object value) {
        array[row][column] = value;
    }

    public void setColumnName(int column, Object name) {
        this.name[column] = name;
    }

    public void setClass(int column, Class type) {
        this.type[column] = type;
    }

}
