package com.daltevex.layoutmanager;

/**
 * The component takes a fixed size, in pixels, along the main axis.
 */
public class FixedProportionalConstraint extends AbstractProportionalConstraint {
    private final int size;

    public FixedProportionalConstraint(final int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }
}
