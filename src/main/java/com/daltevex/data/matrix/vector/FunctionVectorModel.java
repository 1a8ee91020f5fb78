package com.daltevex.data.matrix.vector;

import com.daltevex.data.matrix.vector.function.Function;

/**
 * A vector model that applies a function to an existing vector model.
 */
public class FunctionVectorModel extends AbstractVectorModel {

    private final VectorModel vectorModel;
    private final Function function;

    /**
     * Applies a function to a vector model.
     *
     * @param vectorModel vector model
     * @param function function to apply
     */
    public FunctionVectorModel(VectorModel vectorModel, Function function) {
        this.vectorModel = vectorModel;
        this.function = function;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isAvailable(int row) {
        // Only strictly positive source values count as available, and the function must also
        // accept them. Zero and negatives are unavailable whatever the function is.
        return vectorModel.isAvailable(row) && vectorModel.getDouble(row) > 0 && function.isTranformable(vectorModel.getDouble(row));
    }

    /**
     * {@inheritDoc}
     */
    public double getDouble(int row) {
        // The transform is applied without checking availability, so callers test isAvailable
        // first.
        return function.transform(vectorModel.getDouble(row));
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
