package com.daltevex.treemap.tagcloud;

/**
 * Archimedean spiral in polar coordinates.
 */
public class ArchimedeanSpiral{

    private final double radius;

    public ArchimedeanSpiral(double distanceBetweenSuccessiveTurnings){
        // The radius grows by a per radian, so each full turn moves outward by the given distance.
        // Example: distance 1 gives a ≈ 0.159.
        this.radius = distanceBetweenSuccessiveTurnings/(2*Math.PI);
    }

    /**
     * Get the x,y coordinates for the given phi and store them in the given position.
     */
    public void get(double phi, Point2d position){
        double r = radius*phi;
        position.x = r*Math.cos(phi);
        position.y = r*Math.sin(phi);
    }

    /**
     * Helper for Archimedean spiral size calculation.
     */
    public double getRadius(double phi){
        return radius * phi;
    }
}
