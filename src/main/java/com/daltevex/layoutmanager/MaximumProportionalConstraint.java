package com.daltevex.layoutmanager;

/**
 * The component takes its maximum size along the main axis.
 */
public class MaximumProportionalConstraint extends AbstractProportionalConstraint {
}
