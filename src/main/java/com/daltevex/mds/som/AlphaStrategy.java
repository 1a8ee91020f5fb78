package com.daltevex.mds.som;

/**
 * Learning rate at an iteration of a pass.
 */
public interface AlphaStrategy extends Strategy {
    double getAlpha(int actualLength, int fullLength, double alpha);
}
