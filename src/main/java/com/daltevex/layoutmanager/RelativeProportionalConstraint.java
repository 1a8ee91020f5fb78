package com.daltevex.layoutmanager;

/**
 * The component takes a share of the space the other components leave, in proportion to its
 * weight among all weights. The weight is 1 by default.
 */
public class RelativeProportionalConstraint extends AbstractProportionalConstraint {
    private final int weight;

    public RelativeProportionalConstraint() {
        this(1);
    }

    public RelativeProportionalConstraint(final int weight) {
        this.weight = weight;
    }

    public RelativeProportionalConstraint(final int weight, final int marginTop, final int marginLeft, final int marginBottom, final int marginRight) {
        super(marginTop, marginLeft, marginBottom, marginRight);
        this.weight = weight;
    }

    public int getWeight() {
        return weight;
    }
}
