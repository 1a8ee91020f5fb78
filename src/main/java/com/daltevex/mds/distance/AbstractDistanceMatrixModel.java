/*
 * Base for distance matrices whose numeric cells are read through getDistance, so subclasses
 * implement only that.
 */
package com.daltevex.mds.distance;

import com.daltevex.data.matrix.AbstractMatrixModel;

public abstract class AbstractDistanceMatrixModel extends AbstractMatrixModel implements DistanceMatrixModel {

    public double getDouble(int row, int column) {
        return getDistance(row, column);
    }
}
