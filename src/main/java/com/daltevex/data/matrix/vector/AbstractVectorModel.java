package com.daltevex.data.matrix.vector;

/**
 * Base of the vector models: the column and array members follow from getDouble, isAvailable and
 * getRowCount.
 */
public abstract class AbstractVectorModel implements VectorModel {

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

    public int getObjectCount() {
        return getRowCount();
    }

    public Class getMembership() {
        return Double.class;
    }

    public boolean isEditable() {
        return false;
    }

    public void setObject(int row, Object value) {
        throw new UnsupportedOperationException();
    }
}
