package com.daltevex.plot;

import com.daltevex.crossplatform.CPComponent;

/**
 * A panel holding a plot with its axis.
 */
public interface AxisPlotPanel<C> extends CPComponent<C> {
}
