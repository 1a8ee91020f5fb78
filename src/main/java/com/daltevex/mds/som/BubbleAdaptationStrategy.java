/*
 * Updates every map node within radius of the best-matching node with the same learning rate
 * alpha. Each of the node's values moves toward the matching value in one dataset row.
 */
package com.daltevex.mds.som;

import com.daltevex.data.matrix.MatrixModel;

/**
 * BubbleAdaptationStrategy
 *
 */
public class BubbleAdaptationStrategy extends AbstractAdaptationStrategy {

    /** Default constructor. */
    public BubbleAdaptationStrategy() {

    }

    public void adapt(MatrixModel dataset, int row, SomModel map,
            int bestMatch, double radius, double alpha) {
        double dist;
        int rowDataset = row;
        int columnMap;
        double value;

        for (int i = 0; i < map.getRowCount(); i++) {
            dist = map.getDistance(bestMatch, i);
            // The boundary is inclusive, so a node exactly radius away is also updated.
            if (dist <= radius) {
                columnMap = 0;
                // Dataset column j pairs with map column j and stops at the smaller column count.
                // columnMap advances even past unavailable cells, so the pairing stays aligned and
                // those node values stay unchanged.
                for (int j = 0; j < dataset.getColumnCount()
                        && columnMap < map.getColumnCount(); j++) {
                    if (dataset.isAvailable(rowDataset, j)) {
                        value = dataset.getDouble(rowDataset, j);
                        map.setDouble(i, columnMap, adapt(map.getDouble(i, columnMap),
                                value, alpha));
                    }
                    columnMap++;
                }
            }
        }
    }

}
