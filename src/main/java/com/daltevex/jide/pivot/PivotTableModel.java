/*
 * Flattens a JIDE PivotDataModel into one Swing table model whose columns are the row-header
 * columns followed by the data columns, with rows taken from the data table. Each accessor splits
 * the column index at the row-header column count. Lower indices go to the row-header model, and
 * higher ones are shifted down into the data model. Any property change on the pivot model fires a
 * full structure change.
 */
package com.daltevex.jide.pivot;

import com.jidesoft.pivot.DataTableModel;
import com.jidesoft.pivot.PivotDataModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.table.AbstractTableModel;

/**
 * Converts a PivotDataModel into a standard TableModel
 */
public class PivotTableModel extends AbstractTableModel {

    private final PivotDataModel pivotDataModel;

    public PivotTableModel(PivotDataModel pivotDataModel) {
        this.pivotDataModel = pivotDataModel;

        // Every property change, not just layout ones, fires a structure change, so attached
        // tables rebuild their columns and re-read all data.
        pivotDataModel.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                fireTableStructureChanged();
            }
        });
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        // With 2 row-header columns, index 1 stays in the row-header model and index 3 maps to
        // data column 1.
        final int columnCount = pivotDataModel.getRowHeaderTableModel().getColumnCount();
        if (columnIndex < columnCount) {
            // Uses the class of the first row's cell when a row exists, and falls back to the
            // declared column class otherwise.
            if(pivotDataModel.getRowHeaderTableModel().getRowCount() > 0) {
                return pivotDataModel.getRowHeaderTableModel().getCellClassAt(0, columnIndex);
            } else {
                return pivotDataModel.getRowHeaderTableModel().getColumnClass(columnIndex);
            }
        } else {
            // getCellClassAt is called only through the DataTableModel cast, so other data model
            // types use getColumnClass.
            if(pivotDataModel.getDataTableModel().getRowCount() > 0 && pivotDataModel.getDataTableModel() instanceof DataTableModel) {
                return ((DataTableModel) pivotDataModel.getDataTableModel()).getCellClassAt(0, columnIndex - columnCount);
            } else {
                return pivotDataModel.getDataTableModel().getColumnClass(columnIndex - columnCount);
            }
        }
    }

    @Override
    public String getColumnName(int column) {
        final int columnCount = pivotDataModel.getRowHeaderTableModel().getColumnCount();
        if (column < columnCount) {
            return pivotDataModel.getRowHeaderTableModel().getColumnName(column);
        } else {
            final int rowCount = pivotDataModel.getColumnHeaderTableModel().getRowCount();
            if (rowCount > 0) {
                String columnName = pivotDataModel.getDataTableModel().getColumnName(column - columnCount);

                // Combines the column header of the different levels, using "-" as a separator
                for (int r = rowCount - 1; r >= 0; r--) {
                    // Walking from the deepest level upward prepends each value, so levels "East"
                    // (row 0) and "Q1" (row 1) over data name "Sales" give "East - Q1 - Sales".
                    // Null levels are skipped.
                    final Object valueAt = pivotDataModel.getColumnHeaderTableModel().getValueAt(r, column - columnCount);
                    if (valueAt != null) {
                        columnName = valueAt + " - " + columnName;
                    }
                }
                return columnName;
            } else {
                return pivotDataModel.getDataTableModel().getColumnName(column - columnCount);
            }
        }
    }

    @Override
    public int getRowCount() {
        // getValueAt uses the same row index for the row-header and data models.
        return pivotDataModel.getDataTableModel().getRowCount();
    }

    @Override
    public int getColumnCount() {
        return pivotDataModel.getRowHeaderTableModel().getColumnCount() + pivotDataModel.getDataTableModel().getColumnCount();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        final int columnCount = pivotDataModel.getRowHeaderTableModel().getColumnCount();
        if (columnIndex < columnCount) {
            return pivotDataModel.getRowHeaderTableModel().getValueAt(rowIndex, columnIndex);
        } else {
            return pivotDataModel.getDataTableModel().getValueAt(rowIndex, columnIndex - columnCount);
        }
    }
}
