package com.daltevex.layoutmanager;

/**
 * The component takes its preferred size along the main axis.
 */
public class PreferredProportionalConstraint extends AbstractProportionalConstraint {
    public PreferredProportionalConstraint() {
    }

    public PreferredProportionalConstraint(final int marginTop, final int marginLeft, final int marginBottom, final int marginRight) {
        super(marginTop, marginLeft, marginBottom, marginRight);
    }
}
