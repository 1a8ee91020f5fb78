/*
 * Caches a square, symmetric distance matrix by storing only the cells below the diagonal in a
 * flat array, together with a per-cell availability flag. The constructor reads each source cell
 * (row, column) with column < row once, and lookups map either (r, c) or (c, r) to the same slot.
 * Diagonal cells are not stored: they report 0 and count as available. Row and column addresses
 * come from the source matrix's indices.
 */
package com.daltevex.molap.dataframe.matrix;

import com.daltevex.molap.index.UniqueIndex;

/**
 * A cache matrix. Stores the whole distance matrix in memory for
 * better performance.
 */
public class CacheDistanceMatrix<R, C> extends AbstractMatrix<R, C> {
    private final double[] array;
    private final boolean[] isAvailable;
    private final Object[] name;

    private final int rowCount;
    private final int columnCount;

    private final UniqueIndex<R> rowIndex;
    private final UniqueIndex<C> columnIndex;

    public CacheDistanceMatrix(Matrix<R, C> matrix) {
        columnCount = matrix.getColumnCount();
        rowCount = matrix.getRowCount();

        assert columnCount == rowCount;

        // An n×n matrix has (n·n − n)/2 cells off the diagonal; for n = 4 that gives 6 slots.
        array = new double[(columnCount * rowCount - columnCount) / 2];
        isAvailable = new boolean[(columnCount * rowCount - columnCount) / 2];
        
        name = new Object[columnCount];
        for(int column=0; column<matrix.getColumnCount(); column++) {
            name[column] = matrix.getColumnName(matrix.getColumnKey(column));
        }


        // Only the lower triangle is read, so any value above the diagonal in the source is never
        // copied. The source is assumed to be symmetric.
        for (int row = 1; row < matrix.getRowCount(); row++) {
            for (int column = 0; column < row; column++) {
                assert row != column;
                final R r = matrix.getRowKey(row);
                final C c = matrix.getColumnKey(column);
                if (matrix.isAvailable(r, c)) {
                    array[getIndex(row, column)] = matrix.getDouble(r, c);
                    isAvailable[getIndex(row, column)] = true;
                } else {
                    isAvailable[getIndex(row, column)] = false;
                }
            }
        }

        rowIndex = matrix.getRowIndex();
        columnIndex = matrix.getColumnIndex();
    }


    @Override
    public boolean isAvailable(R row, C column) {
        int r = rowIndex.getAddress(row);
        int c = columnIndex.getAddress(column);
        // The diagonal has no slot (getIndex would return -1), so it is answered directly.
        if (r == c) {
            return true;
        }
        return isAvailable[getIndex(r, c)];
    }

    public double getDouble(R row, C column) {
        int r = rowIndex.getAddress(row);
        int c = columnIndex.getAddress(column);
        if (r == c) {
            return 0d;
        }
        return array[getIndex(r, c)];
    }


    public UniqueIndex<R> getRowIndex() {
        return rowIndex;
    }

    public UniqueIndex<C> getColumnIndex() {
        return columnIndex;
    }

    /**
     * Numbers the upper-triangle pair (min, max) row by row. For n = 4, the pairs (0,1), (0,2),
     * (0,3), (1,2), (1,3), (2,3) map to 0 through 5. For example, (2,3) gives 2·3 − 1·2/2 + 0 = 5.
     * The arguments are swapped when row > col, so both orders share one slot.
     */
    private int getIndex(int row, int col) {
        if (row < col) {
            return row * (columnCount - 1) - (row - 1) * (row - 1 + 1) / 2 + col - row - 1;
        } else if (col < row) {
            return col * (columnCount - 1) - (col - 1) * (col - 1 + 1) / 2 + row - col - 1;
        } else {
            return -1;
        }
    }


}
