package com.daltevex.data.matrix.vector;

import com.daltevex.data.matrix.MatrixModel;

/**
 * Uses the row of a matrix model as vector model.
 */
public class RowMatrixModelVectorModel extends AbstractVectorModel {

    private final int row;
    private final MatrixModel matrixModel;

    private final int start;
    private final int end;

    /**
     * Uses the row of a matrix model as vector model.
     *
     * @param matrixModel matrix model
     * @param row row
     */
    public RowMatrixModelVectorModel(MatrixModel matrixModel, int row) {
        // By default the vector covers every column, 0 through columnCount - 1.
        this(matrixModel, row, 0, matrixModel.getColumnCount() - 1);
    }

    /**
     * Uses the row of a matrix model as vector model.
     *
     * @param matrixModel matrix model
     * @param row row
     * @param start start column
     * @param end end column
     */
    public RowMatrixModelVectorModel(MatrixModel matrixModel, int row, int start, int end) {
        this.matrixModel = matrixModel;
        this.row = row;
        this.start = start;
        this.end = end;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isAvailable(int index) {
        // The index is relative to start: with start 2, index 3 reads column 5.
        return matrixModel.isAvailable(row, index + start);
    }

    /**
     * {@inheritDoc}
     */
    public double getDouble(int index) {
        return matrixModel.getDouble(row, index + start);
    }

    /**
     * {@inheritDoc}
     */
    public Object getName() {
        // The name is the row index itself, boxed as an Integer.
        return row;
    }

    /**
     * {@inheritDoc}
     */
    public int getRowCount() {
        // The end is inclusive, so start 2 and end 5 give 4 entries.
        return end + 1 - start;
    }
}
