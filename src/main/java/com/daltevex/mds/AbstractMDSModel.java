/*
 * Presents an MDS layout as a two-column matrix, with column 0 holding X and column 1 holding Y,
 * so layouts can be read through the generic matrix interface.
 */
package com.daltevex.mds;

import com.daltevex.data.matrix.AbstractMatrixModel;

public abstract class AbstractMDSModel extends AbstractMatrixModel implements MDSModel {
    public int getColumnCount() {
        return 2;
    }

    public double getDouble(int row, int column) {
        switch (column) {
            case 0:
                return getX(row);
            case 1:
                return getY(row);
            // Any other column index gives NaN rather than an exception.
            default:
                return Double.NaN;
        }
    }

    @Override
    public Object getColumnName(int column) {
        switch (column) {
            case 0:
                return "X";
            case 1:
                return "Y";
            default:
                return null;
        }
    }

    /**
     * A row counts as placed only when both coordinates are numbers; a single NaN makes the whole
     * row unavailable.
     */
    public boolean isAvailable(int row) {
        if (Double.isNaN(getX(row)) || Double.isNaN(getY(row))) {
            return false;
        } else {
            return true;
        }
    }
}
