/*
 * Mutable MDS layout backed by an n-by-2 matrix whose columns are named X and Y. Rows either start
 * unplaced (NaN), or are filled from a matrix that has X and Y columns, or from two numeric
 * columns of a data frame. After that, setX and setY write straight into the backing matrix, and
 * every getter reads from it.
 */
package com.daltevex.mds;

import com.daltevex.data.matrix.MatrixModel;
import com.daltevex.data.matrix.SimpleMutableMatrixModel;
import com.daltevex.molap.dataframe.DataFrame;

public class SimpleMDSModel extends AbstractMDSModel {

    private SimpleMutableMatrixModel matrix;

    public SimpleMDSModel(int n_rows) {
        matrix = new SimpleMutableMatrixModel(n_rows, 2);
        matrix.setColumnName(0, "X");
        matrix.setColumnName(1, "Y");

        // Putting NaN in both cells marks each row unavailable until it is placed.
        for (int i = 0; i < matrix.getRowCount(); i++) {
            setX(i, Double.NaN);
            setY(i, Double.NaN);
        }
    }

    public SimpleMDSModel(MatrixModel matrixModel) {
        this(matrixModel.getRowCount());
        load(matrixModel);
    }

    /**
     * Row i takes the values of columns x and y for the frame's i-th row key. A null cell becomes
     * NaN, and a non-numeric cell fails the Number cast.
     */
    public SimpleMDSModel(DataFrame dataFrame, String x, String y) {
        matrix = new SimpleMutableMatrixModel(dataFrame.getRowCount(), 2);
        matrix.setColumnName(0, "X");
        matrix.setColumnName(1, "Y");

        for (int i = 0; i < dataFrame.getRowCount(); i++) {
            Number valueAt = (Number) dataFrame.getValueAt(dataFrame.getRowKey(i), x);
            setX(i, valueAt != null ? valueAt.doubleValue(): Double.NaN);
            valueAt = (Number) dataFrame.getValueAt(dataFrame.getRowKey(i), y);
            setY(i, valueAt != null ? valueAt.doubleValue(): Double.NaN);
        }
    }

    public void load(MatrixModel matrixModel) {

        // Source columns are found by name, so the source must name them exactly X and Y.
        int columnIndex = matrixModel.getColumnIndex("X");
        int columnIndex1 = matrixModel.getColumnIndex("Y");

        // Rows are written by index, so the source must not have more rows than this model. A row
        // missing either coordinate gets NaN in both cells, which keeps isAvailable false for it.
        for (int i = 0; i < matrixModel.getRowCount(); i++) {
            if (matrixModel.isAvailable(i, columnIndex) && matrixModel.isAvailable(i, columnIndex1)) {
                setX(i, matrixModel.getDouble(i, columnIndex));
                setY(i, matrixModel.getDouble(i, columnIndex1));
            } else {
                setX(i, Double.NaN);
                setY(i, Double.NaN);
            }
        }
    }

    public double getX(int row) {
        return getDouble(row, 0);
    }

    public double getY(int row) {
        return getDouble(row, 1);
    }

    public void setX(int row, double value) {
        matrix.setDouble(row, 0, value);
    }

    public void setY(int row, double value) {
        matrix.setDouble(row, 1, value);
    }

    @Override
    public double getDouble(int row, int column) {
        return matrix.getDouble(row, column);
    }

    public int getRowCount() {
        return matrix.getRowCount();
    }

    public int getColumnCount() {
        return matrix.getColumnCount();
    }

    public Object getColumnName(int column) {
        return matrix.getColumnName(column);
    }

    @Override
    public int getColumnIndex(Object name) {
        return matrix.getColumnIndex(name);
    }
}
