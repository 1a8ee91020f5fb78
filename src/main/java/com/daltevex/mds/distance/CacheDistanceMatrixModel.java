/*
 * Copies a square, symmetric distance matrix once into packed arrays that hold only the strict
 * lower triangle. Cells (i, j) and (j, i) map to the same slot through pairIndex. The diagonal is
 * answered as distance 0 and always available, with no storage. Later changes to the source are
 * not seen.
 */
package com.daltevex.mds.distance;

import com.daltevex.data.matrix.AbstractMatrixModel;
import com.daltevex.data.matrix.MatrixModel;

public final class CacheDistanceMatrixModel extends AbstractMatrixModel {

    private final double distances[];
    private final boolean available[];
    private final Object columnNames[];

    private final int rowCount;
    private final int columnCount;

    public CacheDistanceMatrixModel(MatrixModel matrixModel) {
        columnCount = matrixModel.getColumnCount();
        rowCount = matrixModel.getRowCount();

        assert columnCount == rowCount;

        // A square matrix of size n has n(n-1)/2 off-diagonal pairs; for n = 4 that is (16 - 4) /
        // 2 = 6 slots.
        distances = new double[(columnCount * rowCount - columnCount) / 2];
        available = new boolean[(columnCount * rowCount - columnCount) / 2];
        columnNames = new Object[columnCount];

        for (int i = 0; i < matrixModel.getColumnCount(); i++) {
            columnNames[i] = matrixModel.getColumnName(i);
        }

        // Only cells with j < i are read from the source, so its upper triangle is taken to mirror
        // the lower one.
        for (int i = 1; i < matrixModel.getRowCount(); i++) {
            for (int j = 0; j < i; j++) {
                assert i != j;
                if (matrixModel.isAvailable(i, j)) {
                    distances[pairIndex(i, j)] = matrixModel.getDouble(i, j);
                    available[pairIndex(i, j)] = true;
                } else {
                    available[pairIndex(i, j)] = false;
                }
            }
        }
    }

    /**
     * Maps an unordered off-diagonal pair to its slot by counting, row by row, the pairs whose
     * smaller index is lower. With n = 4, (0, 1) gives 0, (1, 2) gives 3 and (2, 3) gives 6 - 1 +
     * 0 = 5, the last slot. The diagonal yields -1, so callers must handle row == column first, as
     * isAvailable and getDouble do.
     */
    private int pairIndex(int i, int j) {
        if (i < j) {
            return i * (columnCount - 1) - ((i-1) * ((i-1) + 1)) / 2 + j - i - 1;
        }
        if (j < i) {
            return j * (columnCount - 1) - ((j-1) * ((j-1) + 1)) / 2 + i - j - 1;
        }
        return -1;
    }


    public final boolean isAvailable(int row, int column) {
        if (row == column) {
            return true;
        }
        return available[pairIndex(row, column)];
    }

    public final Object getColumnName(int column) {
        return columnNames[column];
    }

    @Override
    public final int getColumnIndex(Object name) {
        int index = -1;
        for (int i = 0; i < getColumnCount(); i++) {
            if (getColumnName(i).equals(name)) {
                index = i;
                break;
            }
        }
        return index;
    }

    @Override
    public final Class getColumnClass(int column) {
        return Double.class;
    }

    public final int getRowCount() {
        return rowCount;
    }

    public final int getColumnCount() {
        return columnCount;
    }

    public final double getDouble(int row, int column) {
        if (row == column) {
            return 0;
        }
        return distances[pairIndex(row, column)];
    }
}
