package com.daltevex.transform;

import java.awt.geom.AffineTransform;

/**
 * Affine forms of screen transforms.
 */
public class ScreenTransformHelper {

    private ScreenTransformHelper() {
    }

    /**
     * The affine transform from world to screen coordinates that x and y perform (they are
     * linear, so two points give it).
     */
    public static AffineTransform worldToScreen(OneDScreenTransform x, OneDScreenTransform y) {
        final double x0 = x.worldToScreenPrecise(0);
        final double y0 = y.worldToScreenPrecise(0);
        return new AffineTransform(x.worldToScreenPrecise(1) - x0, 0, 0, y.worldToScreenPrecise(1) - y0, x0, y0);
    }
}
