package com.daltevex.layoutmanager;

/**
 * The component takes its minimum size along the main axis.
 */
public class MinimumProportionalConstraint extends AbstractProportionalConstraint {
    public MinimumProportionalConstraint() {
    }

    public MinimumProportionalConstraint(final int marginTop, final int marginLeft, final int marginBottom, final int marginRight) {
        super(marginTop, marginLeft, marginBottom, marginRight);
    }
}
