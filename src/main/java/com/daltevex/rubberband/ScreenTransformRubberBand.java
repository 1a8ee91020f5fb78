/*
 * Stores a dragged band as a world-coordinate rectangle in a single selection and turns it back
 * into screen pixels on demand. startRubberBand records the anchor pixel and calls
 * stretchRubberBand, which maps the anchor and the current pixel through the x and y axis
 * transforms into a normalized world rectangle. stopRubberBand clears the selection, so
 * getRubberBandScreen then gives null. Because only world coordinates are kept, a later pan or
 * zoom moves the screen rectangle with the view.
 */
package com.daltevex.rubberband;

import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.selection.implementation.SimpleSingleSelection;
import com.daltevex.transform.OneDScreenTransform;
import com.daltevex.transform.twod.TwoDScreenTransform;

/**
 * A rubber band kept in world coordinates through a screen transform, so it stays on the same
 * world area when the view pans or zooms.
 */
public class ScreenTransformRubberBand implements RubberBand {

    private final TwoDScreenTransform transform;
    private final MutableSingleSelection<Rectangle2D> rubberBand = new SimpleSingleSelection<>();
    /**
     * Anchor pixel of the drag, set by startRubberBand and used by every later stretch.
     */
    private int startX;
    private int startY;

    public ScreenTransformRubberBand(TwoDScreenTransform transform) {
        this.transform = transform;
    }

    @Override
    public MutableSingleSelection<Rectangle2D> getRubberBand() {
        return rubberBand;
    }

    @Override
    public Rectangle2D getRubberBandScreen() {
        final Rectangle2D r = rubberBand.getSelected();
        if (r == null) {
            return null;
        }
        final double x1 = transform.getX().worldToScreenPrecise(r.getMinX());
        final double x2 = transform.getX().worldToScreenPrecise(r.getMaxX());
        final double y1 = transform.getY().worldToScreenPrecise(r.getMinY());
        final double y2 = transform.getY().worldToScreenPrecise(r.getMaxY());
        // An axis may map growing world values to shrinking pixels, so x2 can be below x1; min and
        // abs normalize it, e.g. y1 300 and y2 100 give y 100 and height 200.
        return new Rectangle2D.Double(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    @Override
    public void startRubberBand(int x, int y) {
        startX = x;
        startY = y;
        stretchRubberBand(x, y);
    }

    @Override
    public void stretchRubberBand(int x, int y) {
        final OneDScreenTransform tx = transform.getX();
        final OneDScreenTransform ty = transform.getY();
        // The pixels are ordered first, but an axis that runs backwards reverses them again in
        // world units, so the rectangle below is normalized once more.
        final double x1 = tx.screenToWorld(Math.min(startX, x));
        final double x2 = tx.screenToWorld(Math.max(startX, x));
        final double y1 = ty.screenToWorld(Math.min(startY, y));
        final double y2 = ty.screenToWorld(Math.max(startY, y));
        rubberBand.setSelected(new Rectangle2D.Double(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1)));
    }

    @Override
    public void stopRubberBand() {
        rubberBand.clearSelection();
    }
}
