/*
 * Scores two numeric vectors by summing the products of their paired entries; array input is
 * rejected with UnsupportedOperationException.
 */
package com.daltevex.mds.distance;

import com.daltevex.data.array.ArrayModel;
import com.daltevex.data.matrix.vector.VectorModel;

/**
 * Correlation distance (the sum of products)
 */
public final class CorrelationDistanceStrategy implements DistanceStrategy {

    public final double getDistance(ArrayModel arrayModel1, ArrayModel arrayModel2) {
        throw new UnsupportedOperationException();
    }

    public final double getDistance(VectorModel vectorModel1, VectorModel vectorModel2) {
        double correlation = 0;

        // Only indices below the shorter length where both entries are available count. For
        // example, (1, 2) and (3, 4) give 3 + 8 = 11, and no usable pair gives 0.
        int count = Math.min(vectorModel1.getObjectCount(), vectorModel2.getObjectCount());
        for (int i = 0; i < count; i++) {
            if (vectorModel1.isAvailable(i) && vectorModel2.isAvailable(i)) {
                correlation += vectorModel1.getDouble(i) * vectorModel2.getDouble(i);
            }
        }
        return correlation;
    }
}
