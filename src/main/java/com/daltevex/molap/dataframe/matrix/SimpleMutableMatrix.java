/*
 * A fixed-size, writable matrix of doubles whose row and column keys are the integers 0 to count −
 * 1, used directly as array positions. The constructor allocates the arrays and builds range
 * indices. The values start at 0.0, and availability follows the inherited NaN test, so writing
 * NaN is how a cell becomes missing.
 */
package com.daltevex.molap.dataframe.matrix;

import com.daltevex.molap.index.IntegerRangeUniqueIndex;
import com.daltevex.molap.index.UniqueIndex;

public class SimpleMutableMatrix extends AbstractMatrix<Integer, Integer> implements MutableMatrix<Integer, Integer> {
    private final double[][] array;
    private final boolean[][] isAvailable;
    private final Object[] name;

    private final int rowCount;
    private final int columnCount;

    private final UniqueIndex<Integer> rowIndex;
    private final UniqueIndex<Integer> columnIndex;

    public SimpleMutableMatrix(int rowCount, int columnCount) {
        this.rowCount = rowCount;
        this.columnCount = columnCount;

        array = new double[rowCount][columnCount];
        isAvailable = new boolean[rowCount][columnCount];
        name = new Object[columnCount];

        // create indices
        rowIndex = new IntegerRangeUniqueIndex(0, rowCount - 1);
        columnIndex = new IntegerRangeUniqueIndex(0, columnCount - 1);

    }

    public double getDouble(Integer row, Integer column) {
        // Keys are raw array positions, so a key outside the range throws
        // ArrayIndexOutOfBoundsException.
        return array[row][column];
    }

    public void setDouble(Integer row, Integer column, double value) {
        array[row][column] = value;
    }


    public UniqueIndex<Integer> getRowIndex() {
        return rowIndex;
    }

    public UniqueIndex<Integer> getColumnIndex() {
        return columnIndex;
    }


}
