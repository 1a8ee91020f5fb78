package com.daltevex.data.matrix.vector;

/**
 * Normalizes a vector values by dividing the value by the length (Euclidean norm) of the vector.
 */
public class NormalizedVectorModel extends AbstractVectorModel {

    private final VectorModel vectorModel;
    private final double norm;

    /**
     * Normalizes a vector values by dividing the value by the length (Euclidean norm) of the vector.
     *
     * @param vectorModel vector model
     */
    public NormalizedVectorModel(VectorModel vectorModel) {
        this.vectorModel = vectorModel;
        // The norm is computed once over the available values. Later changes to the source alter
        // the values but not the divisor. Values 3 and 4 give norm 5 and results 0.6 and 0.8.
        this.norm = VectorHelper.getEuclideanNorm(vectorModel);
    }

    /**
     * {@inheritDoc}
     */
    public boolean isAvailable(int index) {
        return vectorModel.isAvailable(index);
    }

    /**
     * {@inheritDoc}
     */
    public double getDouble(int index) {
        return vectorModel.getDouble(index) / norm;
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
