package com.daltevex.data.matrix.vector;

/**
 * Scales the vector by the given factor, or scales it to a 0..1 range.
 */
public class ScaledVectorModel extends AbstractVectorModel {
    private final VectorModel vectorModel;
    private final double factor;
    private final double substract;
    private final double add;

    /**
     * Create a scaled version of a vector model. 
     *
     * @param vectorModel vector model
     * @param factor factor to scale the vector
     */
    public ScaledVectorModel(VectorModel vectorModel, double factor) {
        // With nothing subtracted, each value is simply multiplied by the factor.
        this(vectorModel, 0, factor);
    }

    /**
     * Creates a scaled version of a vector model.
     * 
     * @param vectorModel vector model
     * @param substract value to substract from the vector value
     * @param factor factor to scale value
     */
    public ScaledVectorModel(VectorModel vectorModel, double substract, double factor) {
        this.vectorModel = vectorModel;
        this.substract = substract;
        this.factor = factor;
        this.add = 0;
    }

    /**
     * Scales the vector into the 0..1 range.
     */
    public ScaledVectorModel(VectorModel vectorModel) {
        this.vectorModel = vectorModel;
        // Min and max are taken once from the available values, so later source changes are not
        // reflected.
        final double min = VectorHelper.getMimimum(vectorModel);
        final double max = VectorHelper.getMaximum(vectorModel);
        this.substract = min;
        // With min 10 and max 20 the factor is 0.1, so 15 maps to 0.5. Equal min and max give an
        // infinite factor, and a vector with no available value gives NaN.
        this.factor = 1d / (max - min);
        this.add = 0;
    }

    /**
     * Maps the range min..max linearly onto targetMin..targetMax.
     */
    public ScaledVectorModel(VectorModel vectorModel, double min, double max, double targetMin, double targetMax) {
        this.vectorModel = vectorModel;
        this.substract = min;
        // Mapping 0..10 onto 100..200 gives factor 10, so 5 maps to (5 - 0) * 10 + 100 = 150.
        this.factor = (targetMax - targetMin) / (max - min);
        this.add = targetMin;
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
        // Every constructor fits this formula; only the subtract, factor and add values differ.
        return (vectorModel.getDouble(index) - substract) * factor + add;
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
