package com.daltevex.mds.distance;

import com.daltevex.data.array.ArrayModel;
import com.daltevex.data.matrix.vector.VectorModel;

/**
 * Distance between two items, given as rows of features or as numeric vectors.
 */
public interface DistanceStrategy {
    double getDistance(ArrayModel arrayModel1, ArrayModel arrayModel2);

    double getDistance(VectorModel vectorModel1, VectorModel vectorModel2);
}
