/*
 * Updates every map node within radius of the best match. The learning rate is scaled by a
 * Gaussian of grid distance, so nearer nodes move further toward the dataset row.
 */
package com.daltevex.mds.som;

import com.daltevex.data.matrix.MatrixModel;

/**
 * GaussianAdaptationStrategy
 * 
 * <pre>
 * <code>neighborhood(bestMatch) = exp(-dist ^ 2 / 2 * radius ^ 2)</code>
 * </pre>
 */
public class GaussianAdaptationStrategy extends AbstractAdaptationStrategy {

    /** Default constructor. */
    public GaussianAdaptationStrategy() {

    }

    public void adapt(MatrixModel dataset, int row, SomModel map,
            int bestMatch, double radius, double alpha) {
        double dist;
        int rowDataset = row;
        int columnMap;
        double value;
        double neighborhoodFactor;

        for (int i = 0; i < map.getRowCount(); i++) {
            dist = map.getDistance(bestMatch, i);
            if (dist <= radius) {
                // The factor is alpha * exp(-d^2 / (2r^2)). Alpha 0.2, r 2 and d 2 give 0.2 *
                // exp(-0.5) ≈ 0.121, while the best match itself, at d 0, gets the full 0.2.
                neighborhoodFactor = alpha * Math.exp(-dist * dist / (2.0 * radius * radius));

                columnMap = 0;
                // Columns pair by position up to the smaller column count. An unavailable dataset
                // cell is skipped without shifting the pairing.
                for (int j = 0; j < dataset.getColumnCount() && columnMap < map.getColumnCount(); j++) {
                    if (dataset.isAvailable(rowDataset, j)) {
                        value = dataset.getDouble(rowDataset, j);
                        map.setDouble(i, columnMap, adapt(map.getDouble(i, columnMap),
                                value, neighborhoodFactor));
                    }
                    columnMap++;
                }
            }
        }
    }

}
