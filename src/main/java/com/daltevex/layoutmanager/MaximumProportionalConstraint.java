package com.daltevex.layoutmanager;

/**
 * The component takes its maximum size along the main axis.
 */
public class MaximumProportionalConstraint extends AbstractProportionalConstraint {
    public MaximumProportionalConstraint() {
    }

    public MaximumProportionalConstraint(final int marginTop, final int marginLeft, final int marginBottom, final int marginRight) {
        super(marginTop, marginLeft, marginBottom, marginRight);
    }
}
