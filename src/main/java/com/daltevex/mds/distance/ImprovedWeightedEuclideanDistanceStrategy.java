/*
 * Root-mean-square difference between two vectors after each entry is scaled by the weight at its
 * index; the array overload is rejected.
 */
package com.daltevex.mds.distance;

import com.daltevex.data.array.ArrayModel;
import com.daltevex.data.matrix.vector.VectorModel;

public final class ImprovedWeightedEuclideanDistanceStrategy implements DistanceStrategy {



    public final double getDistance(ArrayModel arrayModel1, ArrayModel arrayModel2) {
        throw new UnsupportedOperationException();
    }

    /**
     * The weight is read at each compared index, so it needs an entry for every position below the
     * shorter vector's length.
     */
    private final VectorModel weightVector;

    public ImprovedWeightedEuclideanDistanceStrategy(final VectorModel weigthVectorModel){
        this.weightVector = weigthVectorModel;
    }

    public final double getDistance(VectorModel vectorModel1, VectorModel vectorModel2) {
        double distance = 0;
        int count = 0;

        int max = Math.min(vectorModel1.getObjectCount(), vectorModel2.getObjectCount());
        for (int i = 0; i < max; i++) {
            if (vectorModel1.isAvailable(i) && vectorModel2.isAvailable(i)) {
                double value = Math.pow(Math.abs(vectorModel1.getDouble(i)*weightVector.getDouble(i) - vectorModel2.getDouble(i)*weightVector.getDouble(i)), 2);
                distance += value;
                count++;
            }
        }
        if (count == 0) {
            return Double.NaN;
        }

        // Identical weighted vectors give a small fixed positive constant rather than 0. For
        // example, weights (2, 1) with (1, 0) and (0, 3) give sqrt((4 + 9) / 2) ≈ 2.55.
        if(distance==0.0){
            return 8.881784197001252e-16;
        }

        return Math.sqrt(distance/count);
    }
}
