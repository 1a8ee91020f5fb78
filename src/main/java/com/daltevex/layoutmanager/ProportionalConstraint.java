package com.daltevex.layoutmanager;

/**
 * How a {@link ProportionalLayoutManager} sizes one component, with the empty margins around it.
 */
public interface ProportionalConstraint {
    int getMarginLeft();

    int getMarginRight();

    int getMarginTop();

    int getMarginBottom();
}
