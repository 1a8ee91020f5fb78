/*
 * Subtracts the second vector from the first row by row, computing each difference on request
 * rather than storing it; the name comes from the first vector.
 */
package com.daltevex.data.matrix.vector;

/**
 * Subtraction of two vectors.
 */
public class SubVectorModel extends AbstractVectorModel {

    private final VectorModel vectorModel1;
    private final VectorModel vectorModel2;

    /**
     * Subtract vector 2 from vector 1.
     *
     * @param vectorModel1 vector model 1
     * @param vectorModel2 vector model 2
     */
    public SubVectorModel(VectorModel vectorModel1, VectorModel vectorModel2) {
        this.vectorModel1 = vectorModel1;
        this.vectorModel2 = vectorModel2;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isAvailable(int index) {
        // A row is available only when both inputs have it, since the difference needs both
        // values.
        return vectorModel1.isAvailable(index) && vectorModel2.isAvailable(index);
    }

    /**
     * {@inheritDoc}
     */
    public double getDouble(int index) {
        return vectorModel1.getDouble(index) - vectorModel2.getDouble(index);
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
        // Lengths 5 and 3 give 3 rows, so rows 3 and 4 of the longer vector are never read.
        return Math.min(vectorModel1.getRowCount(), vectorModel2.getRowCount());
    }
}
