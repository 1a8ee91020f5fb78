package com.daltevex.mds.som;

/**
 * Neighbourhood radius at an iteration of a pass.
 */
public interface RadiusStrategy extends Strategy {
    double getRadius(int actualLength, int fullLength, double radius);
}
