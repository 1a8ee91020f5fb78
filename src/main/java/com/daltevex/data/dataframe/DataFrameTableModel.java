/*
 * Adapts a DataFrame to a table model without copying. Every call turns the table's row and column
 * positions into the frame's keys through getRowKey and getColumnKey, then reads the frame by key,
 * so the table shows the frame's current contents.
 */
package com.daltevex.data.dataframe;

import com.daltevex.data.table.AbstractTableModel;
import com.daltevex.molap.dataframe.DataFrame;

/**
 * Shows a data frame as a table model: rows and columns in the order of the frame's addresses.
 */
public class DataFrameTableModel extends AbstractTableModel {
    private final DataFrame dataFrame;

    public DataFrameTableModel(DataFrame dataFrame) {
        this.dataFrame = dataFrame;
    }

    @Override
    public int getRowCount() {
        return dataFrame.getRowCount();
    }

    @Override
    public int getColumnCount() {
        return dataFrame.getColumnCount();
    }

    @Override
    public String getColumnName(int column) {
        // The position is mapped to a key first, because the frame is looked up by key and not by
        // index.
        return dataFrame.getColumnName(dataFrame.getColumnKey(column));
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return dataFrame.getColumnClass(dataFrame.getColumnKey(column));
    }

    @Override
    public Object getValueAt(int row, int column) {
        return dataFrame.getValueAt(dataFrame.getRowKey(row), dataFrame.getColumnKey(column));
    }
}
