/*
 * Copies a matrix model into arrays once, in the constructor, so later reads touch only those
 * arrays and never the source. Availability is stored apart from the values instead of being
 * inferred from NaN as the base class does.
 */
package com.daltevex.data.matrix;

/**
 * Snapshot of another matrix's values, availability and column names taken at construction.
 * Later changes to the source are not seen.
 */
public class CacheMatrixModel extends AbstractMatrixModel {
    private final double[][] array;
    private final boolean[][] isAvailable;
    private final Object[] name;
    private final int rowCount;
    private final int columnCount;

    /**
     * The row and column counts are read once, and every array is sized from them.
     */
    public CacheMatrixModel(MatrixModel matrix) {
        rowCount = matrix.getRowCount();
        columnCount = matrix.getColumnCount();

        array = new double[rowCount][columnCount];
        isAvailable = new boolean[rowCount][columnCount];
        name = new Object[columnCount];

        for (int j = 0; j < columnCount; j++) {
            name[j] = matrix.getColumnName(j);
        }
        for (int i = 0; i < rowCount; i++) {
            for (int j = 0; j < columnCount; j++) {
                boolean isAvailable = matrix.isAvailable(i, j);
                this.isAvailable[i][j] = isAvailable;
                // Unavailable cells stay 0.0, so check isAvailable before trusting getDouble.
                if (isAvailable) {
                    array[i][j] = matrix.getDouble(i, j);
                }
            }
        }
    }

    /**
     * Overrides the base NaN test, so a NaN copied from a cell the source calls available still
     * reads as available here.
     */
    @Override
    public boolean isAvailable(int row, int column) {
        return isAvailable[row][column];
    }

    public double getDouble(int row, int column) {
        return array[row][column];
    }

    public Object getColumnName(int column) {
        return name[column];
    }

    public int getRowCount() {
        return rowCount;
    }

    public int getColumnCount() {
        return columnCount;
    }
}
