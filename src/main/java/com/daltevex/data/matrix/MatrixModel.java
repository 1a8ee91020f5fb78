package com.daltevex.data.matrix;

import com.daltevex.data.DataModel;

/**
 * A data model of double values. Invoking getDouble is only permitted on available cells.
 */
public interface MatrixModel extends DataModel {
    double getDouble(int row, int column);
}
