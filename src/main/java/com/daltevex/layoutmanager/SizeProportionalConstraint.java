package com.daltevex.layoutmanager;

/**
 * The component takes its current size along the main axis.
 */
public class SizeProportionalConstraint extends AbstractProportionalConstraint {
    public SizeProportionalConstraint() {
    }

    public SizeProportionalConstraint(final int marginTop, final int marginLeft, final int marginBottom, final int marginRight) {
        super(marginTop, marginLeft, marginBottom, marginRight);
    }
}
