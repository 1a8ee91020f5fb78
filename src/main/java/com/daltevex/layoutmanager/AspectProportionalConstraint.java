package com.daltevex.layoutmanager;

/**
 * The component's size along the main axis is its size across it times a proportion, in percent.
 */
public class AspectProportionalConstraint extends AbstractProportionalConstraint {
    private final int proportion;

    public AspectProportionalConstraint(final int proportion) {
        this.proportion = proportion;
    }

    public int getProportion() {
        return proportion;
    }
}
