package com.daltevex.data.matrix.vector;

/**
 * Simple implementation of a vector model using an array of double values. Supports missing values.
 */
public class SimpleVectorModel extends AbstractVectorModel {

    private final double[] values;
    private final boolean[] isAvailable;
    private final Object name;

    /**
     * Creates a copy of an existing vector model.
     *
     * @param vectorModel vector model
     */
    public SimpleVectorModel(VectorModel vectorModel) {
        // The values are copied at construction, so later changes to the source vector are not
        // seen.
        this.name = vectorModel.getName();
        this.values = new double[vectorModel.getRowCount()];
        this.isAvailable = new boolean[vectorModel.getRowCount()];
        for (int row = 0; row < vectorModel.getRowCount(); row++) {
            isAvailable[row] = vectorModel.isAvailable(row);
            // Unavailable rows are not read, because getDouble may not be invoked for them. Their
            // slot stays 0.
            if (isAvailable[row]) {
                values[row] = vectorModel.getDouble(row);
            }
        }
    }

    /**
     * Creates a vector model of a given size with all values zero.
     * 
     * @param size size
     */
    public SimpleVectorModel(int size) {
        this(size, 0);
    }

    /**
     * Creates a vector model of a given size with all values the given original value.
     *
     * @param size size of the vector
     * @param value value
     */
    public SimpleVectorModel(int size, double value) {
        // Vectors built from a size alone have a null name.
        this(null, size, value);
    }

    /**
     * Creates a vector model of a given size with all values the given original value and the given name.
     *
     * @param name name of the vector model
     * @param size size of the vector
     * @param value value
     */
    public SimpleVectorModel(Object name, int size, double value) {
        this.name = name;
        this.values = new double[size];
        this.isAvailable = new boolean[size];
        // Every entry is marked available, so the vector has no missing values until the arrays
        // are changed.
        for (int i = 0; i < size; i++) {
            values[i] = value;
            isAvailable[i] = true;
        }
    }

    /**
     * Creates a vector model from an array of values.
     *
     * @param values array of values
     */
    public SimpleVectorModel(double[] values) {
        this(null, values);
    }

    /**
     * Creates a vector model from an array of values.
     *
     * @param name name of the vector model
     * @param values array of values
     */
    public SimpleVectorModel(Object name, double[] values) {
        this.name = name;
        // The caller's array is kept, not copied. Writes to that array show through, and its
        // length fixes the row count.
        this.values = values;
        // All entries start available, so a NaN in the array still counts as an available value.
        this.isAvailable = new boolean[values.length];
        for (int i = 0; i < values.length; i++) {
            isAvailable[i] = true;
        }
    }

    /**
     * {@inheritDoc}
     */
    public boolean isAvailable(int index) {
        return isAvailable[index];
    }

    /**
     * {@inheritDoc}
     */
    public double getDouble(int index) {
        return values[index];
    }

    /**
     * {@inheritDoc}
     */
    public Object getName() {
        return name;
    }

    /**
     * {@inheritDoc}
     */
    public Class getMembership() {
        // The membership is always Double, whatever values are stored.
        return Double.class;
    }

    /**
     * {@inheritDoc}
     */
    public int getRowCount() {
        return values.length;
    }
}
