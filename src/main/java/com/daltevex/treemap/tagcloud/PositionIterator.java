package com.daltevex.treemap.tagcloud;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

import javax.vecmath.Vector2d;

/**
 * Produces candidate positions on successive shells. It walks the outline scaled to
 * currentOutlineWidth, then widens it by shellStep and walks the larger shell.
 */
public class PositionIterator {
    private double positionOnPath = 0;
    private double relativeStepSize;
    private final Rectangle2D outlineBounds;
    private final LinearizedPathIterator linearizedPathIterator;

    private double currentOutlineWidth;
    private final double outlineBoundsAspect;

    private final Vector2d offset;
    private double scale;

    /**
     * Width added to the outline for every consecutive shell.
     */
    private double shellStep;
    private double absoluteStepSize;

    public PositionIterator(final Shape outline) {
        offset = new Vector2d();
        linearizedPathIterator = new LinearizedPathIterator(outline);
        outlineBounds = outline.getBounds2D();
        outlineBoundsAspect = outlineBounds.getWidth() / outlineBounds.getHeight();

        resetIterator(1.0);
    }

    /**
     * Iterates over the outline of the current shell.
     * At the end of the outline, further iterate further into the rectangle.
     *
     * @param position location to write the next position into
     */
    public void getNextPosition(final Point2d position) {
        positionOnPath += relativeStepSize;

        // The scale must be updated before the step size, because the step size is derived from
        // the scaled outline length.
        if (positionOnPath >= 1.0) {
            currentOutlineWidth += shellStep;
            positionOnPath = 0;
            updateScaleAndOfffset();
            updateRelativeStepSize();
        }
        linearizedPathIterator.getPointOnPath(positionOnPath, position);
        position.scale(scale);
        position.add(offset);
    }

    /**
     * Resets the iterator to reuse it for another area.
     *
     * @param startOutlineWidth the width of the first outline; half of it is the step added for every consecutive outline
     */
    public void resetIterator(final double startOutlineWidth) {
        // E.g. a start width of 10 gives shells of width 10, 15, 20 and so on. The absolute step
        // stays 10, so the relative step shrinks as shells grow.
        shellStep = startOutlineWidth / 2;
        currentOutlineWidth = startOutlineWidth;
        positionOnPath = 0;
        absoluteStepSize = startOutlineWidth;

        updateScaleAndOfffset();
        updateRelativeStepSize();
    }

    private void updateRelativeStepSize() {
        final double scaledOutlineLength = linearizedPathIterator.getOutlineLength() * scale;
        // A zero-length outline gives an infinite relative step, so every call starts a new shell.
        final double nSteps = scaledOutlineLength / absoluteStepSize;
        relativeStepSize = 1 / nSteps;
    }

    private void updateScaleAndOfffset() {
        // Scales the bounds' width to currentOutlineWidth and centres the scaled bounds on the
        // origin.
        this.scale = currentOutlineWidth / outlineBounds.getWidth();
        offset.set(-currentOutlineWidth / 2.0 - outlineBounds.getX() * scale, -currentOutlineWidth / outlineBoundsAspect / 2.0 - outlineBounds.getY() * scale);
    }

    /**
     * Doubles the relative step size along the current outline.
     */
    public void doubleStepSize() {
        // Lasts only for the current shell; starting a new shell recomputes the step.
        relativeStepSize *= 2;
    }
}
