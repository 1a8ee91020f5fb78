/*
 * Root-mean-square difference between two numeric vectors over the positions available in both,
 * dividing by the number of compared positions before taking the square root.
 */
package com.daltevex.mds.distance;

import com.daltevex.common.logging.Logging;
import com.daltevex.data.array.ArrayModel;
import com.daltevex.data.matrix.vector.VectorModel;

public final class ImprovedFastEuclideanDistanceStrategy implements DistanceStrategy {

    public final double getDistance(ArrayModel arrayModel1, ArrayModel arrayModel2) {
        throw new UnsupportedOperationException();
    }

    public final double getDistance(VectorModel vectorModel1, VectorModel vectorModel2) {
        double distance = 0;
        int count = 0;

        int max = Math.min(vectorModel1.getObjectCount(), vectorModel2.getObjectCount());
        for (int i = 0; i < max; i++) {
            if (vectorModel1.isAvailable(i) && vectorModel2.isAvailable(i)) {
                double value = Math.pow(Math.abs(vectorModel1.getDouble(i) - vectorModel2.getDouble(i)), 2);
                distance += value;
                count++;
            }
        }
        // A pair with no comparable position is logged and yields NaN.
        if (count == 0) {
            Logging.getInstance().process(new RuntimeException("Not comparable"));
            return Double.NaN;
        }
        // Identical vectors are logged and give Double.MIN_VALUE, the smallest positive double,
        // instead of 0. For comparison, (0, 0) against (3, 4) gives sqrt(25 / 2) ≈ 3.54.
        if(distance == 0){
            Logging.getInstance().process(new RuntimeException("Sum equals 0"));
            return Double.MIN_VALUE;
        }
        return Math.sqrt(distance/count);

    }
}
