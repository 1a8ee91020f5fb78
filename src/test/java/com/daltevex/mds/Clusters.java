package com.daltevex.mds;

import com.daltevex.data.matrix.SimpleMutableMatrixModel;

import java.util.Random;

/**
 * Test data: three clear clusters of points in three dimensions, cluster c lying around 10 on
 * axis c; rows are grouped by cluster.
 */
public final class Clusters {

    public static SimpleMutableMatrixModel matrix(int perCluster) {
        final Random random = new Random(1);
        final SimpleMutableMatrixModel matrix = new SimpleMutableMatrixModel(3 * perCluster, 3);
        for (int j = 0; j < 3; j++) {
            matrix.setColumnName(j, "c" + j);
        }
        for (int i = 0; i < matrix.getRowCount(); i++) {
            for (int j = 0; j < 3; j++) {
                matrix.setDouble(i, j, (i / perCluster == j ? 10 : 0) + random.nextDouble());
            }
        }
        return matrix;
    }

    /**
     * True when every point's nearest neighbour in the layout lies in its own cluster.
     */
    public static boolean nearStayNear(MDSModel layout, int perCluster) {
        for (int i = 0; i < layout.getRowCount(); i++) {
            int nearest = -1;
            double nearestDistance = Double.MAX_VALUE;
            for (int j = 0; j < layout.getRowCount(); j++) {
                final double d = Math.hypot(layout.getX(i) - layout.getX(j), layout.getY(i) - layout.getY(j));
                if (i != j && d < nearestDistance) {
                    nearest = j;
                    nearestDistance = d;
                }
            }
            if (nearest / perCluster != i / perCluster) {
                return false;
            }
        }
        return true;
    }
}
