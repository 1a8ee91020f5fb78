/*
 * A matrix whose cells can be set to double values by row and column key.
 */
package com.daltevex.molap.dataframe.matrix;

public interface MutableMatrix<R, C> extends Matrix<R, C> {

    void setDouble(R row, C column, double value);
}
