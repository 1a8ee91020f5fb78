package com.daltevex.igraphics.pressure;

/**
 * Maps the count of marks drawn on a pixel to a value in 0..1 of a density layer.
 */
public interface Pressure {

    double getPressure(int count, int maxCount);
}
