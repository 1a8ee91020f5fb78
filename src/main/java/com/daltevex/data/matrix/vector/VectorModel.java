package com.daltevex.data.matrix.vector;

import com.daltevex.data.column.ColumnModel;

/**
 * A <i>vector model</i> is a one-dimensional array of double values. A vector model supports missing values.
 *
 * @see AbstractVectorModel
 * @see SimpleVectorModel
 */
public interface VectorModel extends ColumnModel {

    /**
     * Returns the value at the specified <code>row</code>.
     *
     * @param row the row whose value is to be queried
     * @return the double value at the specified <code>row</code>
     */
    double getDouble(int row);

    /**
     * Returns true if the value in the specified cell is available. <code>false</code> can indicate the value
     * could not be read or the value is missing. If the value is <code>false</code>, invoking <code>getDouble</code>
     * is not permitted.
     *
     * @param row the row whose value is to be checked
     * @return true if the cell value requested is available; false otherwise
     */
    boolean isAvailable(int row);
}
