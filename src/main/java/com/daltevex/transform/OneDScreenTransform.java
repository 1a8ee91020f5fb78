package com.daltevex.transform;

/**
 * Maps the world coordinates of one axis, the start..end of an interval, onto screenSize pixels.
 */
public interface OneDScreenTransform {

    int getScreenSize();

    double screenToWorld(int screen);

    int worldToScreen(double world);

    /**
     * The screen position without rounding.
     */
    double worldToScreenPrecise(double world);
}
