package com.daltevex.data.matrix.vector;

/**
 * Adds two vectors.
 */
public class AddVectorModel extends AbstractVectorModel {

    private final VectorModel vectorModel1;
    private final VectorModel vectorModel2;

    /**
     * Creates a new vector model containing the addition of vector 1 and 2.
     *
     * @param vectorModel1 first vector
     * @param vectorModel2 second vector
     */
    public AddVectorModel(VectorModel vectorModel1, VectorModel vectorModel2) {
        this.vectorModel1 = vectorModel1;
        this.vectorModel2 = vectorModel2;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isAvailable(int row) {
        // A row is available only when both operands have it, so a value missing from either
        // vector makes the sum missing.
        return vectorModel1.isAvailable(row) && vectorModel2.isAvailable(row);
    }

    /**
     * {@inheritDoc}
     */
    public double getDouble(int row) {
        return vectorModel1.getDouble(row) + vectorModel2.getDouble(row);
    }

    /**
     * {@inheritDoc}
     */
    public Object getName() {
        return vectorModel1.getName();
    }

    /**
     * {@inheritDoc}
     */
    public int getRowCount() {
        // The length is the shorter of the two vectors, so rows past it are never read. For
        // example, 5 rows and 3 rows give 3.
        return Math.min(vectorModel1.getRowCount(), vectorModel2.getRowCount());
    }
}
