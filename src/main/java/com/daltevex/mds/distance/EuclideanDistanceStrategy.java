/*
 * Euclidean distance over paired entries, where the per-feature difference depends on the feature
 * types so that mixed records can be compared. Both overloads walk the two inputs in step up to
 * the shorter one and skip positions unavailable in either. They sum the squared differences and
 * return the square root, or NaN when no position was compared.
 */
package com.daltevex.mds.distance;

import com.daltevex.data.array.ArrayModel;
import com.daltevex.data.matrix.vector.VectorModel;
import com.daltevex.data.metaphone.MetaphoneModel;

public final class EuclideanDistanceStrategy implements DistanceStrategy {

    public final double getDistance(ArrayModel arrayModel1, ArrayModel arrayModel2) {
        double distance = 0;

        int count = 0;
        for (int i = 0, j = 0; i < arrayModel1.getObjectCount() && j < arrayModel2.getObjectCount(); i++, j++) {
            if (arrayModel1.isAvailable(i) && arrayModel2.isAvailable(j)) {
                Object feature1 = arrayModel1.getObject(i);
                Object feature2 = arrayModel2.getObject(j);
                double value;

                // A null on either side counts as half a mismatch, 0.5.
                if (feature1 == null || feature2 == null) {
                    value = 0.5d;
                }

                // FIXME This only works for interval scales!
                else if (feature1 instanceof Number && feature2 instanceof Number) {
                    value = Math.abs(((Number) feature1).doubleValue() - ((Number) feature2).doubleValue());
                } else if (feature1 instanceof MetaphoneModel && feature2 instanceof MetaphoneModel) {
                    value = ((MetaphoneModel) feature1).distance((MetaphoneModel) feature2);
                } else if (feature1 instanceof CatFeature) {
                    value = ((CatFeature) feature1).distance(feature2);
                } else if (feature2 instanceof CatFeature) {
                    value = ((CatFeature) feature2).distance(feature1);
                } else if (feature1.equals(feature2)) {
                    value = 0;
                } else {
                    value = 1;
                }

                distance += value * value;
                count++;
            }
        }

        if (count == 0) {
            return Double.NaN;
        }

        distance = Math.sqrt(distance);

        return distance;
    }

    public final double getDistance(VectorModel vectorModel1, VectorModel vectorModel2) {
        double distance = 0;

        int count = 0;
        // This overload bounds its loop with getRowCount, where the array overload uses
        // getObjectCount.
        for (int i = 0, j = 0; i < vectorModel1.getRowCount() && j < vectorModel2.getRowCount(); i++, j++) {
            if (vectorModel1.isAvailable(i) && vectorModel2.isAvailable(j)) {
                double value1 = vectorModel1.getDouble(i);
                double value2 = vectorModel2.getDouble(j);
                double value = value1;
                value = Math.abs(value1 - value2);

                distance += value * value;
                count++;
            }
        }

        if (count == 0) {
            return Double.NaN;
        }

        distance = Math.sqrt(distance);

        return distance;
    }
}
