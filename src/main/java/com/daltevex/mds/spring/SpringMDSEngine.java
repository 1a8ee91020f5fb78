package com.daltevex.mds.spring;

import com.daltevex.data.matrix.MatrixModel;
import com.daltevex.mds.AbstractMDSEngine;

/**
 * Base of the spring engines: each moves the items of a spring model until their distances match
 * a distance matrix, for a given number of iterations.
 */
public abstract class SpringMDSEngine extends AbstractMDSEngine {

    public abstract void setParameters(SpringModel spring, MatrixModel dist, int length);

    public abstract void setLength(int length);

    /**
     * The number of available rows of the spring model; with fewer than two, no row has a partner
     * to sample.
     */
    protected static int getAvailableCount(SpringModel spring) {
        int available = 0;
        for (int i = 0; i < spring.getRowCount(); i++) {
            if (spring.isAvailable(i)) {
                available++;
            }
        }
        return available;
    }
}
