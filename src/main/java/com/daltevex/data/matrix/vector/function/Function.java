package com.daltevex.data.matrix.vector.function;

/**
 * A function of one double value, applied by FunctionVectorModel.
 */
public interface Function {

    /**
     * Returns true if the function is defined for the value.
     *
     * @param value value
     * @return true if transform may be invoked with the value
     */
    boolean isTranformable(double value);

    /**
     * Returns the function value.
     *
     * @param value value
     * @return function value
     */
    double transform(double value);
}
