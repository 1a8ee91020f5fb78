package com.daltevex.layoutmanager;

/**
 * The component takes its preferred size along the main axis.
 */
public class PreferredProportionalConstraint extends AbstractProportionalConstraint {
}
