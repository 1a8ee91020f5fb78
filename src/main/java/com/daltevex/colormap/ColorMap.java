package com.daltevex.colormap;

import com.daltevex.igraphics.CPColor;
import com.daltevex.interval.BoundedInterval;

/**
 * Gives the colour of a value.
 */
public interface ColorMap<Color> {

    /**
     * The colour of a value: a number by its position in the interval, any other value as a
     * category.
     */
    CPColor<Color> getColor(Object value);

    CPColor<Color> getColor(double value);

    /**
     * The colour of the index-th category.
     */
    CPColor<Color> getColor(int index);

    /**
     * The values the colours span, or null for a map of categories.
     */
    BoundedInterval getInterval();
}
