package com.daltevex.layoutmanager;

/**
 * The component takes its current size along the main axis.
 */
public class SizeProportionalConstraint extends AbstractProportionalConstraint {
}
