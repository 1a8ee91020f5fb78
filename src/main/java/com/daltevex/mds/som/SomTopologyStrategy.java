package com.daltevex.mds.som;

/**
 * Distance between two units of the map grid.
 */
public interface SomTopologyStrategy extends Strategy {
    double getDistance(int xSource, int ySource, int xTarget, int yTarget);
}
