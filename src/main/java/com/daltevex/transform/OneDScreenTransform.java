package com.daltevex.transform;

/**
 * Maps the world coordinates of one axis, the start..end of an interval, onto screenSize pixels.
 */
public interface OneDScreenTransform {

    int getScreenSize();

    /**
     * The world value shown at the start of the axis: the interval's start.
     */
    double getWorldMin();

    /**
     * The world value shown at the end of the axis: the interval's end.
     */
    double getWorldMax();

    double screenToWorld(int screen);

    int worldToScreen(double world);

    /**
     * The screen position without rounding.
     */
    double worldToScreenPrecise(double world);
}
