/*
 * Forwards every margin getter to the constraint given at construction. The field is final, so the
 * wrapped object never changes; only the values read from it can.
 */
package com.daltevex.layoutmanager;

/**
 * Wraps another constraint; the layout manager uses the wrapped one, margins included.
 */
public class MutableProportionalConstraint implements ProportionalConstraint {
    private final ProportionalConstraint constraint;

    /**
     * A null constraint is stored as it is and fails only when a margin is read.
     */
    public MutableProportionalConstraint(final ProportionalConstraint constraint) {
        this.constraint = constraint;
    }

    public ProportionalConstraint getConstraint() {
        return constraint;
    }

    @Override
    public int getMarginLeft() {
        return constraint.getMarginLeft();
    }

    @Override
    public int getMarginRight() {
        return constraint.getMarginRight();
    }

    @Override
    public int getMarginTop() {
        return constraint.getMarginTop();
    }

    @Override
    public int getMarginBottom() {
        return constraint.getMarginBottom();
    }
}
