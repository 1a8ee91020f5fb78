package com.daltevex.igraphics;

/**
 * Platform-independent drawing calls. Each fill and draw takes the point of the mouse (or null)
 * and calls the callback back with the row when the shape it paints holds that point.
 */
public interface IGraphics<Color, Font> {

    void setColor(CPColor<Color> color);

    <T> void fill(Rectangle2D shape, Point point, T row, ICallback<T> callback);

    <T> void draw(Rectangle2D shape, Point point, T row, ICallback<T> callback);
}
