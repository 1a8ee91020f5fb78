package com.daltevex.data.matrix.vector;

/**
 * Applies a logarithmic transformation on a vector.
 */
public class LogVectorModel extends AbstractVectorModel {

    private final VectorModel vectorModel;

    /**
     * Applies a logarithmic transformation on a vector.
     *
     * @param vectorModel vector model
     */
    public LogVectorModel(VectorModel vectorModel) {
        this.vectorModel = vectorModel;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isAvailable(int row) {
        // The logarithm is defined only for positive values, so zero and negatives are reported as
        // unavailable. A zero would otherwise give negative infinity.
        return vectorModel.isAvailable(row) && vectorModel.getDouble(row) > 0;
    }

    /**
     * {@inheritDoc}
     */
    public double getDouble(int row) {
        // This is the natural logarithm: 1 gives 0 and e gives 1.
        return Math.log(vectorModel.getDouble(row));
    }

    /**
     * {@inheritDoc}
     */
    public Object getName() {
        return vectorModel.getName();
    }

    /**
     * {@inheritDoc}
     */
    public int getRowCount() {
        return vectorModel.getRowCount();
    }
}
