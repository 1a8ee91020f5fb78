package com.daltevex.crossplatform;

/**
 * Told the new size of a canvas.
 */
public interface CanvasSizeListener {

    void canvasSizeChanged(int width, int height);
}
