package com.daltevex.data.matrix;

import com.daltevex.data.AbstractDataModel;

/**
 * Base of the matrix models: a cell is available unless its value is NaN, and its value is the
 * boxed double.
 */
public abstract class AbstractMatrixModel extends AbstractDataModel implements MatrixModel {

    /**
     * A cell counts as available unless its value is NaN. Subclasses that track availability
     * override this.
     */
    public boolean isAvailable(int row, int column) {
        return !Double.isNaN(getDouble(row, column));
    }

    /**
     * The boxed Double, or null when the cell is not available.
     */
    public Object getValueAt(int row, int column) {
        if (isAvailable(row, column)) {
            return getDouble(row, column);
        }
        return null;
    }

    public Class getColumnClass(int column) {
        return Double.class;
    }
}
