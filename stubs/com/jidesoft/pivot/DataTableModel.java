// Stand-in for com.jidesoft.pivot.DataTableModel (JIDE Pivot Grid, not served): the summed cells
// of a PivotDataModel, with the members com.daltevex.jide.pivot.PivotTableModel calls.
package com.jidesoft.pivot;

import javax.swing.table.AbstractTableModel;

public class DataTableModel extends AbstractTableModel {
    private final Object[][] values;
    private final String dataFieldName;

    DataTableModel(Object[][] values, String dataFieldName) {
        this.values = values;
        this.dataFieldName = dataFieldName;
    }

    public int getRowCount() {
        return values.length;
    }

    public int getColumnCount() {
        return values.length > 0 ? values[0].length : 0;
    }

    /** Every data column carries the summed field's name; the column header tells them apart. */
    public String getColumnName(int column) {
        return dataFieldName;
    }

    public Class<?> getColumnClass(int column) {
        return Double.class;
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
