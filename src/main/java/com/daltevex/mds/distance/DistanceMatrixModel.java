package com.daltevex.mds.distance;

import com.daltevex.data.matrix.MatrixModel;

/**
 * Matrix whose cell (row, column) is the distance between item row and item column.
 */
public interface DistanceMatrixModel extends MatrixModel {
    double getDistance(int row, int column);
}
