package com.daltevex.data.matrix;

/**
 * Fixed-size matrix held in an array. A cell is available unless its value is NaN, so an unset
 * cell reads as an available 0.0.
 */
public class SimpleMutableMatrixModel extends AbstractMatrixModel {
    private final double[][] array;
    private final Object[] name;

    private final int rowCount;
    private final int columnCount;

    public SimpleMutableMatrixModel(int rowCount, int columnCount) {
        this.rowCount = rowCount;
        this.columnCount = columnCount;

        array = new double[rowCount][columnCount];
        name = new Object[columnCount];
    }

    public double getDouble(int row, int column) {
        return array[row][column];
    }

    public void setDouble(int row, int column, double value) {
        array[row][column] = value;
    }

    /**
     * A Number is stored as its double value; anything else makes the cell unavailable.
     */
    public void setObject(int row, int column, Object value) {
        if (value instanceof Number) {
            setDouble(row, column, ((Number) value).doubleValue());
        } else {
            setDouble(row, column, Double.NaN);
        }
    }

    public Object getColumnName(int column) {
        return name[column];
    }

    public void setColumnName(int column, Object name) {
        this.name[column] = name;
    }

    public int getRowCount() {
        return rowCount;
    }

    public int getColumnCount() {
        return columnCount;
    }
}
