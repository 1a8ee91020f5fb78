/*
 * Defines a numeric DataFrame that tracks, per cell, whether a value is available, offers
 * primitive double access, and provides row and column vector views.
 */
package com.daltevex.molap.dataframe.matrix;

import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.matrix.vector.Vector;

public interface Matrix<R, C> extends DataFrame<R, C, Number> {

    boolean isAvailable(R row, C column);

    double getDouble(R row, C column);

    Vector<C> getRowVector(R row);

    Vector<R> getColumnVector(C column);
}
