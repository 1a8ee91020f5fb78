/*
 * Distance matrix whose rows are the rows of one data model and whose columns are the rows of
 * another, so a model paired with itself gives the square all-pairs matrix. Availability per row
 * is computed once in the constructor. Each distance is recomputed by the strategy on every read,
 * with nothing cached.
 */
package com.daltevex.mds.distance;

import com.daltevex.data.DataModel;

public class DataDistanceMatrixModel extends AbstractDistanceMatrixModel {

    private DataModel rowData;
    private DataModel columnData;
    private DistanceStrategy strategy;

    private int rowCount;
    private int columnCount;

    private boolean[] rowAvailable;
    private boolean[] columnAvailable;

    public DataDistanceMatrixModel(DataModel rowData, DataModel columnData, DistanceStrategy strategy) {
        this.rowData = rowData;
        this.columnData = columnData;
        this.strategy = strategy;

        this.rowCount = this.rowData.getRowCount();
        this.columnCount = columnData.getRowCount();

        this.rowAvailable = new boolean[this.rowCount];
        this.columnAvailable = new boolean[this.columnCount];

        // A row is usable if at least one of its cells is available; a row with none is excluded
        // from every pair.
        for (int i = 0; i < this.rowCount; i++) {
            int count = 0;
            for (int j = 0; j < rowData.getColumnCount(); j++) {
                if (rowData.isAvailable(i, j)) {
                    count++;
                }
            }
            this.rowAvailable[i] = count > 0;
        }

        for (int i = 0; i < this.columnCount; i++) {
            int count = 0;
            for (int j = 0; j < columnData.getColumnCount(); j++) {
                if (columnData.isAvailable(i, j)) {
                    count++;
                }
            }
            this.columnAvailable[i] = count > 0;
        }
    }

    public boolean isAvailable(int row, int column) {
        if (rowAvailable[row] && columnAvailable[column]) {
            return true;
        }
        return false;
    }

    public int getRowCount() {
        return rowCount;
    }

    public int getColumnCount() {
        return columnCount;
    }

    /**
     * Both arguments are row indices, one into each data model.
     */
    public double getDistance(int row, int column) {
        return strategy.getDistance(rowData.getRowModel(row), columnData.getRowModel(column));
    }

    /**
     * The name is the column index itself, boxed as an Integer.
     */
    public Object getColumnName(int column) {
        return column;
    }
}
