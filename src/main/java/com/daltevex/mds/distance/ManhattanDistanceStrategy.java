/*
 * Sum of absolute differences between two numeric vectors; the array overload is rejected with
 * UnsupportedOperationException.
 */
package com.daltevex.mds.distance;

import com.daltevex.data.array.ArrayModel;
import com.daltevex.data.matrix.vector.VectorModel;

/**
 * Manhattan distance
 */
public final class ManhattanDistanceStrategy implements DistanceStrategy {

    public final double getDistance(ArrayModel arrayModel1, ArrayModel arrayModel2) {
        throw new UnsupportedOperationException();
    }

    public final double getDistance(VectorModel vectorModel1, VectorModel vectorModel2) {
        double distance = 0;

        // Only indices below the shorter length that are available in both count. For example, (1,
        // 5) against (4, 3) gives 3 + 2 = 5. Unlike the Euclidean strategies, no usable pair gives
        // 0, not NaN.
        int count = Math.min(vectorModel1.getObjectCount(), vectorModel2.getObjectCount());
        for (int i = 0; i < count; i++) {
            if (vectorModel1.isAvailable(i) && vectorModel2.isAvailable(i)) {
                distance += Math.abs(vectorModel1.getDouble(i) - vectorModel2.getDouble(i));
            }
        }
        return distance;
    }
}
