/*
 * Holds a weight, a fixed size and four margins for one component. The layout adds the fixed size
 * along its axis and then a share of leftover space by weight. The fixed value is either a pixel
 * size or a negative code that makes getFixed read a size from the stored component on every call.
 */
package com.daltevex.layoutmanager;

import java.awt.Component;
import java.awt.Dimension;

public class VersatileProportionalConstraint implements ProportionalConstraint {
    /**
     * Added to the layout's total weight. With weight 0 the running total does not move, so the
     * component gets a share of 0 and keeps only its fixed part.
     */
    private final int weight;
    /**
     * Either a size of zero or more in pixels, or one of the negative codes below.
     */
    private final int fixed;

    private final int marginLeft;
    private final int marginRight;
    private final int marginTop;
    private final int marginBottom;

    /**
     * Read only by getFixed for a negative code; with a null component those codes throw
     * NullPointerException.
     */
    private final Component component;

    public final static int MINIMUM_SIZE = -1;
    public final static int PREFERRED_SIZE = -2;
    public final static int MAXIMUM_SIZE = -3;

    public VersatileProportionalConstraint(final Component component, final int fixed, final int weight) {
        this.component = component;
        this.weight = weight;
        this.fixed = fixed;

        marginTop = 0;
        marginLeft = 0;
        marginBottom = 0;
        marginRight = 0;
    }

    public VersatileProportionalConstraint(final Component component, final int fixed, final int weight, final int marginTop, final int marginLeft, final int marginBottom, final int marginRight) {
        this.component = component;
        this.weight = weight;
        this.fixed = fixed;

        this.marginTop = marginTop;
        this.marginLeft = marginLeft;
        this.marginBottom = marginBottom;
        this.marginRight = marginRight;
    }

    public int getWeight() {
        return weight;
    }

    public Dimension getFixed() {
        // A non-negative value becomes a square, so 40 gives 40x40. layoutContainer reads only the
        // axis half of it, while the size queries read both halves.
        if(fixed >= 0) {
            return new Dimension(fixed, fixed);
        }
        final Dimension dimension;
        switch (fixed) {
            case MINIMUM_SIZE:
                dimension = component.getMinimumSize();
                break;
            case PREFERRED_SIZE:
                dimension = component.getPreferredSize();
                break;
            case MAXIMUM_SIZE:
                dimension = component.getMaximumSize();
                break;
            case -4:
                // the component's current size
                dimension = component.getSize();
                break;
            // Any other negative value passes the constructor and throws only when the layout
            // first asks for the size.
            default:
                throw new IllegalArgumentException("Unknown fixed size");
        }
        return dimension;
    }

    @Override
    public int getMarginLeft() {
        return marginLeft;
    }

    @Override
    public int getMarginRight() {
        return marginRight;
    }

    @Override
    public int getMarginTop() {
        return marginTop;
    }

    @Override
    public int getMarginBottom() {
        return marginBottom;
    }
}
