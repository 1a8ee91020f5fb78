package com.daltevex.layoutmanager;

/**
 * Wraps a constraint that can be replaced while the component stays in its container; the layout
 * manager uses the wrapped one, margins included.
 */
public class MutableProportionalConstraint implements ProportionalConstraint {
    private ProportionalConstraint constraint;

    public MutableProportionalConstraint(final ProportionalConstraint constraint) {
        this.constraint = constraint;
    }

    public ProportionalConstraint getConstraint() {
        return constraint;
    }

    /** The container must be laid out again (revalidated) to show the change. */
    public void setConstraint(final ProportionalConstraint constraint) {
        this.constraint = constraint;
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
