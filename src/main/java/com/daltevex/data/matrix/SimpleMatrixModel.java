package com.daltevex.data.matrix;

import com.daltevex.data.DataModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Numeric view of a data model: only the columns whose class is a Number (Integer included) are
 * kept, in their order. Reads go to the data model on every call.
 */
public class SimpleMatrixModel extends AbstractMatrixModel {
    private final DataModel dataModel;
    private final int[] columns;

    public SimpleMatrixModel(DataModel dataModel) {
        this.dataModel = dataModel;
        final List<Integer> numeric = new ArrayList<Integer>();
        for (int j = 0; j < dataModel.getColumnCount(); j++) {
            final Class columnClass = dataModel.getColumnClass(j);
            if (columnClass != null && Number.class.isAssignableFrom(columnClass)) {
                numeric.add(j);
            }
        }
        columns = new int[numeric.size()];
        for (int j = 0; j < columns.length; j++) {
            columns[j] = numeric.get(j);
        }
    }

    /**
     * Available when the source cell is available and holds a Number.
     */
    public boolean isAvailable(int row, int column) {
        return dataModel.isAvailable(row, columns[column])
                && dataModel.getValueAt(row, columns[column]) instanceof Number;
    }

    /**
     * NaN when the cell is not available.
     */
    public double getDouble(int row, int column) {
        if (isAvailable(row, column)) {
            return ((Number) dataModel.getValueAt(row, columns[column])).doubleValue();
        }
        return Double.NaN;
    }

    public Object getColumnName(int column) {
        return dataModel.getColumnName(columns[column]);
    }

    public int getRowCount() {
        return dataModel.getRowCount();
    }

    public int getColumnCount() {
        return columns.length;
    }
}
