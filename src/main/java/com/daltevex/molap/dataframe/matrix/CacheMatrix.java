/*
 * Snapshots every cell of a source matrix into dense row-by-column arrays of values and
 * availability flags. It reuses the source's row and column indices to turn keys into array
 * positions, so later changes to the source are not seen. Unavailable cells keep the default 0 in
 * the value array, and callers must check isAvailable to tell them apart from real zeros.
 */
package com.daltevex.molap.dataframe.matrix;

import com.daltevex.molap.index.UniqueIndex;

public class CacheMatrix<R, C> extends AbstractMatrix<R, C> {
    private final double[][] array;
    private final boolean[][] isAvailable;
    private final int rowCount;
    private final int columnCount;
    private final UniqueIndex<R> rowIndex;
    private final UniqueIndex<C> columnIndex;

    public CacheMatrix(Matrix<R, C> matrix) {
        rowCount = matrix.getRowCount();
        columnCount = matrix.getColumnCount();

        array = new double[rowCount][columnCount];
        isAvailable = new boolean[rowCount][columnCount];

        rowIndex = matrix.getRowIndex();
        columnIndex = matrix.getColumnIndex();

        for (int i = 0; i < matrix.getRowCount(); i++) {
            for (int j = 0; j < matrix.getColumnCount(); j++) {
                final R r = matrix.getRowKey(i);
                final C c = matrix.getColumnKey(j);
                // The value is only read when the source marks the cell as available.
                boolean isAvailable = matrix.isAvailable(r, c);
                this.isAvailable[i][j] = isAvailable;
                if (isAvailable) {
                    array[i][j] = matrix.getDouble(r, c);
                }
            }
        }
    }


    @Override
    public boolean isAvailable(R row, C column) {
        int r = rowIndex.getAddress(row);
        int c = columnIndex.getAddress(column);
        // The stored flag is used rather than a NaN test, so the source's own availability
        // decisions are kept.
        return isAvailable[r][c];
    }

    public double getDouble(R row, C column) {
        int r = rowIndex.getAddress(row);
        int c = columnIndex.getAddress(column);
        return array[r][c];
    }


    public UniqueIndex<R> getRowIndex() {
        return rowIndex;
    }

    public UniqueIndex<C> getColumnIndex() {
        return columnIndex;
    }

}
