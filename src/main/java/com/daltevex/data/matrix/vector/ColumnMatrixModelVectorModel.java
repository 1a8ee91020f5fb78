package com.daltevex.data.matrix.vector;

import com.daltevex.data.matrix.MatrixModel;

/**
 * Creates a vector model from a column of a two-dimensional matrix model.
 */
public class ColumnMatrixModelVectorModel extends AbstractVectorModel {

    private final int column;
    private final MatrixModel matrixModel;

    /**
     * Creates a vector model from a column of a two-dimensional matrix model.
     *
     * @param matrixModel two-dimensional matrix model
     * @param column column in the matrix model
     */
    public ColumnMatrixModelVectorModel(MatrixModel matrixModel, int column) {
        // Each call reads through to the matrix model, so changes to the matrix show up at once.
        // The column index is not checked here.
        this.matrixModel = matrixModel;
        this.column = column;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isAvailable(int row) {
        return matrixModel.isAvailable(row, column);
    }

    /**
     * {@inheritDoc}
     */
    public double getDouble(int row) {
        return matrixModel.getDouble(row, column);
    }

    /**
     * {@inheritDoc}
     */
    public Object getName() {
        return matrixModel.getColumnName(column);
    }

    /**
     * {@inheritDoc}
     */
    public int getRowCount() {
        // The length follows the matrix's row count and includes rows whose cell in this column is
        // unavailable.
        return matrixModel.getRowCount();
    }
}
