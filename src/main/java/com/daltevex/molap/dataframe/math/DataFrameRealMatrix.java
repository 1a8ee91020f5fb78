/*
 * Presents a DataFrame of numbers as a commons-math RealMatrix, so that matrix algorithms can read
 * it by row and column position. Each position is translated to a row and column key through the
 * frame, and AbstractRealMatrix builds its operations on getEntry.
 */
package com.daltevex.molap.dataframe.math;

import com.daltevex.molap.dataframe.DataFrame;

import org.apache.commons.math3.exception.NotStrictlyPositiveException;
import org.apache.commons.math3.exception.OutOfRangeException;
import org.apache.commons.math3.linear.AbstractRealMatrix;
import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.RealMatrix;

public class DataFrameRealMatrix<R, C> extends AbstractRealMatrix {
    private final DataFrame<R, C, Number> dataFrame;

    public DataFrameRealMatrix(DataFrame<R, C, Number> dataFrame) {
        this.dataFrame = dataFrame;
    }

    public int getRowDimension() {
        return dataFrame.getRowCount();
    }

    public int getColumnDimension() {
        return dataFrame.getColumnCount();
    }

    /**
     * Results created by inherited operations are dense Array2DRowRealMatrix instances, not views
     * over a frame.
     */
    public RealMatrix createMatrix(int rowDimension, int columnDimension) throws NotStrictlyPositiveException {
        return new Array2DRowRealMatrix(rowDimension, columnDimension);
    }

    public RealMatrix copy() {
        // Takes a snapshot of every entry through getData(), so later frame changes do not affect
        // the copy.
        return new Array2DRowRealMatrix(getData());
    }

    public double getEntry(int row, int column) throws OutOfRangeException {
        Number value = dataFrame.getValueAt(dataFrame.getRowKey(row), dataFrame.getColumnKey(column));
        // A missing cell, which is a null value, is reported as NaN instead.
        if (value != null) {
            return value.doubleValue();
        } else {
            return Double.NaN;
        }
    }

    /**
     * Writes are ignored, because the body is empty.
     */
    public void setEntry(int row, int column, double value) throws OutOfRangeException {
        // NA
    }

}
