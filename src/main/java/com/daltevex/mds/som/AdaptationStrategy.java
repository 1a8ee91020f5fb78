package com.daltevex.mds.som;

import com.daltevex.data.matrix.MatrixModel;

/**
 * Moves the units around the best match toward a data row.
 */
public interface AdaptationStrategy extends Strategy {
    void adapt(MatrixModel dataset, int row, SomModel map, int bestMatch, double radius, double alpha);
}
