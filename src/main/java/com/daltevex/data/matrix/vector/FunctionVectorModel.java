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
        // A source value counts as available when the source has it and the function accepts
        // it. The function decides whether zero and negatives can be transformed.
        return vectorModel.isAvailable(row) && function.isTranformable(vectorModel.getDouble(row));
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
