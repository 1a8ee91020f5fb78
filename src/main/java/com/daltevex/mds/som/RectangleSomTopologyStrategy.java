/*
 * Measures plain Euclidean distance between two cells of a square grid, so (0,0) to (3,4) gives 5.
 */
package com.daltevex.mds.som;

public class RectangleSomTopologyStrategy implements SomTopologyStrategy {
    
    public double getDistance(int xSource, int ySource, int xTarget, int yTarget) {
        double deltaX = (xSource - xTarget);
        return  Math.sqrt(deltaX * deltaX + (ySource - yTarget)*(ySource - yTarget));
    }
}
