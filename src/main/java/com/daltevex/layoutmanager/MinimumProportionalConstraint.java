package com.daltevex.layoutmanager;

/**
 * The component takes its minimum size along the main axis.
 */
public class MinimumProportionalConstraint extends AbstractProportionalConstraint {
}
