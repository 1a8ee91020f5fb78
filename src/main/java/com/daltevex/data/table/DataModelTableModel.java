/*
 * Adapts a DataModel to the table model interface by forwarding each call with the same indices.
 * Column names are converted with toString, so a null name from the DataModel throws
 * NullPointerException.
 */
package com.daltevex.data.table;

import com.daltevex.data.DataModel;

public class DataModelTableModel extends AbstractTableModel {

    private final DataModel dataModel;

    public DataModelTableModel(DataModel dataModel) {
        this.dataModel = dataModel;
    }

    @Override public Class getColumnClass(int columnIndex) {
        return dataModel.getColumnClass(columnIndex);
    }

    public int getColumnCount() {
        return dataModel.getColumnCount();
    }

    @Override public String getColumnName(int columnIndex) {
        return dataModel.getColumnName(columnIndex).toString();
    }

    public int getRowCount() {
        return dataModel.getRowCount();
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        return dataModel.getValueAt(rowIndex, columnIndex);
    }
}
