/*
 * Presents a DataModel as a Swing table model. When the model is a MutableDataModel, the adapter
 * subscribes to it and turns cell or row changes into a data-changed table event and full reloads
 * into a structure-changed event. Writes and editability follow one of two paths: a
 * SimpleMutableDataModel is edited directly and every cell is editable, while other models go
 * through the ColumnModel of the given column.
 */
package com.daltevex.data;

import javax.swing.table.AbstractTableModel;

public class TableModelDataModelAdapter extends AbstractTableModel {
    private DataModel dataModel;

    public TableModelDataModelAdapter(DataModel dataModel) {
        if (dataModel instanceof MutableDataModel) {
            ((MutableDataModel)dataModel).addMutableDataListener(new MutableDataListener() {
                public void mutableDataChanged(MutableDataEvent e) {
                    fireTableDataChanged();
                }

                public void mutableDataChangedAll(MutableDataEvent e) {
                    // A full reload may change the columns as well as the rows, so views are told
                    // to rebuild their columns rather than only repaint cells.
                    fireTableStructureChanged();
                }
            });
        }

        this.dataModel = dataModel;
    }

    public int getRowCount() {
        return dataModel.getRowCount();
    }

    public int getColumnCount() {
        return dataModel.getColumnCount();
    }

    public String getColumnName(int columnIndex) {
        // The model's column name is an Object; its toString becomes the header text.
        return dataModel.getColumnName(columnIndex).toString();
    }

    public Class getColumnClass(int columnIndex) {
        return dataModel.getColumnClass(columnIndex);
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        if (dataModel instanceof SimpleMutableDataModel) {
            return true;
        } else {
            return dataModel.getColumnModel(columnIndex).isEditable();
        }
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        // Unavailable cells read as null.
        if (dataModel.isAvailable(rowIndex, columnIndex)) {
            return dataModel.getValueAt(rowIndex, columnIndex);
        } else {
            return null;
        }
    }

    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        // Passing this as the source marks the adapter as the origin; the model then notifies its
        // listeners, including the one registered above, which fires a table data event.
        if (dataModel instanceof SimpleMutableDataModel) {
            ((SimpleMutableDataModel)dataModel).setObject(this, rowIndex, columnIndex, aValue);
        } else {
            dataModel.getColumnModel(columnIndex).setObject(rowIndex, aValue);
        }
    }

    public void refresh() {
        // Lets callers make views re-read every cell after changes that no listener reports.
        fireTableDataChanged();
    }
}
