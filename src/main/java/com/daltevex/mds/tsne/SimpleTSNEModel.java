/*
 * Holds a two-column X/Y point layout in a SimpleMutableMatrixModel sized to the dataset's row
 * count, and starts every point at a random standard-normal position. The random generator has a
 * fixed seed, so instances with the same row count start from the same layout. Every table and
 * point accessor delegates to the matrix, and getX/getY and setX/setY map to columns 0 and 1.
 */
package com.daltevex.mds.tsne;

import com.daltevex.data.DataModel;
import com.daltevex.data.matrix.SimpleMutableMatrixModel;
import com.daltevex.mds.AbstractMDSModel;
import com.daltevex.mds.sammon.SammonModel;

import java.util.Random;

public class SimpleTSNEModel extends AbstractMDSModel implements SammonModel {

    private final Random random = new Random(123);
    private final SimpleMutableMatrixModel matrix;

    public SimpleTSNEModel(DataModel dataset) {
        matrix = new SimpleMutableMatrixModel(dataset.getRowCount(), 2);
        matrix.setColumnName(0, "X");
        matrix.setColumnName(1, "Y");

        // Only the dataset's row count is used here; none of its values are read.
        for (int i = 0; i < this.getRowCount(); i++) {
            setX(i, sampleGaussian(0.0, 1.0));
            setY(i, sampleGaussian(0.0, 1.0));
        }
    }

    // The mean and covariance arguments are ignored: always samples a standard normal value
    private double sampleGaussian(double mean, double covariance) {
        return 0.0 + random.nextGaussian();
    }


    public Object getValueAt(int row, int column) {
        return matrix.getValueAt(row, column);
    }

    public boolean isAvailable(int row, int column) {
        return matrix.isAvailable(row, column);
    }


    public void setObject(int row, int column, Object value) {
        matrix.setObject(row, column, value);
    }

    @Override
    public double getDouble(int row, int column) {
        return matrix.getDouble(row, column);
    }

    public void setDouble(int row, int column, double value) {
        matrix.setDouble(row, column, value);
    }


    public int getRowCount() {
        return matrix.getRowCount();
    }

    public int getColumnCount() {
        return matrix.getColumnCount();
    }

    public void setX(int row, double x) {
        setDouble(row, 0, x);
    }

    public void setY(int row, double y) {
        setDouble(row, 1, y);
    }

    public double getX(int row) {
        return getDouble(row, 0);
    }

    public double getY(int row) {
        return getDouble(row, 1);
    }

    @Override
    public Object getColumnName(final int column) {
        return matrix.getColumnName(column);
    }

    /**
     * Scans every column and keeps the last match, or returns -1 when no column name equals the
     * argument. A null column name throws NullPointerException from equals.
     */
    public int getColumnIndex(final Object name) {
        int index = -1;
        for (int col = 0; col < getColumnCount(); col++) {
            if (getColumnName(col).equals(name))
                index = col;
        }
        return index;
    }

    public Class getColumnClass(int column) {
        return matrix.getColumnClass(column);
    }

    public void setColumnName(int column, Object name) {
        matrix.setColumnName(column, name);
    }

}
