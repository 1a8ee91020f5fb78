/*
 * Stores the four margins of a ProportionalConstraint in final fields and returns them through the
 * interface getters. Subclasses add what sizes the component.
 */
package com.daltevex.layoutmanager;

/**
 * Holds the margins of a constraint.
 */
public abstract class AbstractProportionalConstraint implements ProportionalConstraint {
    private final int marginTop;
    private final int marginLeft;
    private final int marginBottom;
    private final int marginRight;

    protected AbstractProportionalConstraint() {
        // With no arguments, all four margins are zero.
        this(0, 0, 0, 0);
    }

    /**
     * Margins are passed in top, left, bottom, right order, as for VersatileProportionalConstraint.
     */
    protected AbstractProportionalConstraint(final int marginTop, final int marginLeft, final int marginBottom, final int marginRight) {
        // The constructor takes the margins in the order top, left, bottom, right, which differs
        // from the interface's getter order of left, right, top, bottom.
        this.marginTop = marginTop;
        this.marginLeft = marginLeft;
        this.marginBottom = marginBottom;
        this.marginRight = marginRight;
    }

    @Override
    public int getMarginLeft() {
        return marginLeft;
    }

    @Override
    public int getMarginRight() {
        return marginRight;
    }

    @Override
    public int getMarginTop() {
        return marginTop;
    }

    @Override
    public int getMarginBottom() {
        return marginBottom;
    }
}
