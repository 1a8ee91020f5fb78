/*
 * Finds, for one row of a distance table, the column holding the smallest available value.
 */
package com.daltevex.mds.som;

import com.daltevex.data.matrix.MatrixModel;

/**
 * BestmatchStrategy
 * 
 * <p>Default best match strategy is finding the smallest distance.</p>
 *
 */
public class BestmatchStrategy implements Strategy {

    /** Default constructor. */
    public BestmatchStrategy() {

    }

    /**
     * Unavailable cells are skipped, and the strict comparison keeps the earliest column on ties.
     * Returns -1 when no available cell is below Double.MAX_VALUE, e.g. when every cell is
     * unavailable or NaN.
     */
    public int getBestmatch(MatrixModel dist, int element) {
        int result = -1;
        double d;
        double bestmatchDistance = Double.MAX_VALUE;
        for (int i = 0; i < dist.getColumnCount(); i++) {
            if (dist.isAvailable(element, i)) {
                d = dist.getDouble(element, i);
                if (d < bestmatchDistance) {
                    result = i;
                    bestmatchDistance = d;
                }
            }
        }
        return result;
    }
    
}
