/*
 * Plain Euclidean distance between two numeric vectors; the array overload is rejected with
 * UnsupportedOperationException.
 */
package com.daltevex.mds.distance;

import com.daltevex.data.array.ArrayModel;
import com.daltevex.data.matrix.vector.VectorModel;

public final class FastEuclideanDistanceStrategy implements DistanceStrategy {

    public final double getDistance(ArrayModel arrayModel1, ArrayModel arrayModel2) {
        throw new UnsupportedOperationException();
    }

    public final double getDistance(VectorModel vectorModel1, VectorModel vectorModel2) {
        double distance = 0;
        int count = 0;

        // Indices below the shorter length that are available in both vectors add their squared
        // difference. For example, (0, 0) against (3, 4) gives sqrt(9 + 16) = 5, and no such index
        // gives NaN.
        int max = Math.min(vectorModel1.getObjectCount(), vectorModel2.getObjectCount());
        for (int i = 0; i < max; i++) {
            if (vectorModel1.isAvailable(i) && vectorModel2.isAvailable(i)) {
                double value = Math.pow(Math.abs(vectorModel1.getDouble(i) - vectorModel2.getDouble(i)), 2);
                distance += value;
                count++;
            }
        }
        if (count == 0) {
            return Double.NaN;
        }

        return Math.sqrt(distance);
    }
}
