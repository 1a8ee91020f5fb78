/*
 * Presents a list of ColumnModel objects as a Swing table model, with one table column per
 * ColumnModel in the order added. Cell reads and writes, editability and column class are all
 * delegated to the column at the given index, and the row count is taken from the first column.
 */
package com.daltevex.data;

import com.daltevex.data.column.ColumnModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class TableModelColumnModelsAdapter extends AbstractTableModel {
    private final List columns;

    public TableModelColumnModelsAdapter() {
        columns = new ArrayList();
    }

    public void addColumnModel(ColumnModel columnModel) {
        columns.add(columnModel);
        // A new column changes the table's shape, so a structure event is fired and listening
        // views rebuild their columns.
        fireTableStructureChanged();
    }

    public int getRowCount() {
        // Only the first column's row count is used; with no columns the table has zero rows.
        if (columns.size() > 0) {
            return ((ColumnModel) columns.get(0)).getRowCount();
        } else {
            return 0;
        }
    }

    public int getColumnCount() {
        return columns.size();
    }

    public String getColumnName(int columnIndex) {
        ColumnModel columnModel = (ColumnModel) columns.get(columnIndex);
        Object name = columnModel.getName();
        // Without a name, the column's position is used instead, e.g. "2" for the third column.
        if (name != null) {
            return name.toString();
        } else {
            return Integer.toString(columnIndex);
        }
    }

    public Class getColumnClass(int columnIndex) {
        return ((ColumnModel) columns.get(columnIndex)).getMembership();
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return ((ColumnModel) columns.get(columnIndex)).isEditable();
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        final ColumnModel column = (ColumnModel) columns.get(columnIndex);
        // Unavailable cells read as null.
        if (column.isAvailable(rowIndex)) {
            return column.getObject(rowIndex);
        } else {
            return null;
        }
    }

    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        final ColumnModel column = (ColumnModel) columns.get(columnIndex);
        column.setObject(rowIndex, aValue);
    }

}
