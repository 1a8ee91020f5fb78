package com.daltevex.data.matrix.vector;

import com.daltevex.data.column.AbstractColumnModel;

/**
 * Base of the vector models: the column members follow from getDouble, isAvailable and
 * getRowCount.
 */
public abstract class AbstractVectorModel extends AbstractColumnModel implements VectorModel {

    /**
     * A value counts as available unless it is NaN.
     */
    public boolean isAvailable(int row) {
        return !Double.isNaN(getDouble(row));
    }

    /**
     * The boxed value, or null when it is not available.
     */
    public Object getObject(int row) {
        if (isAvailable(row)) {
            return getDouble(row);
        }
        return null;
    }

    public Class getMembership() {
        return Double.class;
    }
}
