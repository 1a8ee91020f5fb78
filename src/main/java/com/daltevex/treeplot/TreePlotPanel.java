package com.daltevex.treeplot;

/**
 * A tree plot with its axis variable choosers.
 */
public interface TreePlotPanel<C> {

    C getNativeComponent();
}
