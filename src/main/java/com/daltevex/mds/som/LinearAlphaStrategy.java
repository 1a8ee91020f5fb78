package com.daltevex.mds.som;

/**
 * LinearAlphaStrategy
 * 
 * <pre><code>
 * Alpha = Alpha * (length - iteration) / length
 * </code></pre>
 *
 */
public class LinearAlphaStrategy implements AlphaStrategy {

    /** Default constructor. */
    public LinearAlphaStrategy() {
    }

    /**
     * 
     * Returns the alpha value (learnrate).
     * 
     */
    public double getAlpha(int actualLength, int fullLength, double alpha) {
        // Falls linearly from alpha at iteration 0 to alpha / fullLength at the last iteration.
        // For example, fullLength 100, iteration 50 and alpha 0.2 gives 0.1.
        return alpha * (double) (fullLength - actualLength) / (double) fullLength;
    }
}
