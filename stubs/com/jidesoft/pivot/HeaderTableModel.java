// Stand-in for com.jidesoft.pivot.HeaderTableModel (JIDE Pivot Grid, not served): the row or
// column header of a PivotDataModel, with the members com.daltevex.jide.pivot.PivotTableModel calls.
package com.jidesoft.pivot;

import javax.swing.table.AbstractTableModel;

public class HeaderTableModel extends AbstractTableModel {
    private final Object[][] values;
    private final String[] names;
    private final Class<?>[] classes;

    HeaderTableModel(Object[][] values, String[] names, Class<?>[] classes) {
        this.values = values;
        this.names = names;
        this.classes = classes;
    }

    public int getRowCount() {
        return values.length;
    }

    public int getColumnCount() {
        return names.length;
    }

    public String getColumnName(int column) {
        return names[column];
    }

    public Class<?> getColumnClass(int column) {
        return classes[column];
    }

    public Object getValueAt(int row, int column) {
        return values[row][column];
    }

    /** The class of the value in the cell, else the column's class. */
    public Class<?> getCellClassAt(int row, int column) {
        Object value = getValueAt(row, column);
        return value != null ? value.getClass() : getColumnClass(column);
    }
}
