package com.daltevex.igraphics;

/**
 * Something that draws itself on an IGraphics and tells its listeners when it changed.
 */
public interface IDrawing {

    void draw(IGraphics g, int width, int height);

    void addIDrawingListener(IDrawingListener listener);

    void removeIDrawingListener(IDrawingListener listener);
}
