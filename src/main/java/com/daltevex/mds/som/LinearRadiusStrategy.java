/*
 * Shrinks the neighbourhood radius linearly from the starting radius toward 1.
 */
package com.daltevex.mds.som;

/**
 * LinearRadiusStrategy
 */
public class LinearRadiusStrategy implements RadiusStrategy {

    /** Default constructor. */
    public LinearRadiusStrategy() {
    }

    /**
     * With radius 5 over 100 steps, step 0 gives 5 and step 50 gives 1 + 4 * 0.5 = 3.
     */
    public double getRadius(int actualLength, int fullLength, double radius) {
        return 1 + (radius - 1) * (double) (fullLength - actualLength) / (double) fullLength;
    }
}
