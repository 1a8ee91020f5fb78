package com.daltevex.igraphics;

/**
 * Gives the colour of an object.
 */
public interface ColorProvider<T, Color> {

    CPColor<Color> getColor(T object);
}
