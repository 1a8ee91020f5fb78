package com.daltevex.igraphics;

/**
 * A drawing that paints on the native graphics context of the platform.
 */
public interface GraphicsContextDrawing<Context> {

    void draw(Context context, int width, int height);
}
