/*
 * Measures how well a two-dimensional layout keeps a table of target distances, returning the
 * summed squared mismatch divided by the summed squared layout distances.
 */
package com.daltevex.mds.quality;

import com.daltevex.data.matrix.MatrixModel;
import com.daltevex.mds.MDSModel;

public class QualityEngine {

    public static double computeStress(final MDSModel map, final MatrixModel distanceTable) {
        double stress = 0;
        double divisor = 0;
        double distanceXY, distanceMap, diff;
        for (int i = 0; i < map.getRowCount(); i++) {
            for (int j = i + 1; j < map.getRowCount(); j++) {
                distanceXY = distanceTable.getDouble(i, j);

                final double deltaX = map.getX(i) - map.getX(j);
                final double deltaY = map.getY(i) - map.getY(j);
                distanceMap = Math.sqrt(deltaX * deltaX + deltaY * deltaY);

                diff = distanceMap - distanceXY;
                stress += diff * diff;
                // Only pairs with i < j are read, so only the upper triangle of the table is used.
                // The divisor is built from layout distances, not target ones: a layout distance
                // of 3 against a target of 2 adds 1 to stress and 9 to the divisor.
                divisor += distanceMap * distanceMap;
            }
        }
        return stress / divisor;
    }

}
