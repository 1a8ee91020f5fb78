package com.daltevex.mds.som;

/**
 * InversetAlphaStrategy
 * 
 * <pre><code>
 * Alpha = Alpha * (length / 100) / (length / 100 + iteration)
 * </code></pre>
 *
 */
public class InversetAlphaStrategy implements AlphaStrategy {

    /** Default constructor. */
    public InversetAlphaStrategy() {
    }

    public double getAlpha(int actualLength, int fullLength, double alpha) {
        // decayScale is a double, so the division is not truncated. For example, fullLength 1000
        // and alpha 0.2 gives 0.2 at iteration 0 and 0.1 at iteration 10.
        return alpha * (fullLength/decayScale) / (fullLength/decayScale + actualLength);
    }

    private static double decayScale = 100;
}
