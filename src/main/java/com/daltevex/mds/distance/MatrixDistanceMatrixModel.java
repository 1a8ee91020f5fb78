package com.daltevex.mds.distance;

import com.daltevex.data.matrix.MatrixModel;
import com.daltevex.data.matrix.vector.RowMatrixModelVectorModel;

/**
 * Distances between each row of rowData and each row of columnData are computed on every call and
 * never cached, so changes to either matrix show at once.
 */
public class MatrixDistanceMatrixModel extends AbstractDistanceMatrixModel {

    private MatrixModel rowData;
    private MatrixModel columnData;
    private DistanceStrategy strategy;

    public MatrixDistanceMatrixModel(MatrixModel rowData, MatrixModel columnData, DistanceStrategy strategy) {
        this.rowData = rowData;
        this.columnData = columnData;
        this.strategy = strategy;
    }

    /**
     * Available when both rows have at least one available attribute.
     */
    public boolean isAvailable(int row, int column) {
        return isRowAvailable(rowData, row) && isRowAvailable(columnData, column);
    }

    private static boolean isRowAvailable(MatrixModel data, int row) {
        for (int j = 0; j < data.getColumnCount(); j++) {
            if (data.isAvailable(row, j)) {
                return true;
            }
        }
        return false;
    }

    public int getRowCount() {
        return rowData.getRowCount();
    }

    /**
     * Matrix columns are the items of columnData, so the column count is its row count.
     */
    public int getColumnCount() {
        return columnData.getRowCount();
    }

    public double getDistance(int row, int column) {
        return strategy.getDistance(new RowMatrixModelVectorModel(rowData, row),
                new RowMatrixModelVectorModel(columnData, column));
    }

    /**
     * Column names are the boxed column indices.
     */
    public Object getColumnName(int column) {
        return column;
    }
}
