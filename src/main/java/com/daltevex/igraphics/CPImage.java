package com.daltevex.igraphics;

/**
 * An image of the platform that pixels can be written into.
 */
public interface CPImage<Image> {

    int getWidth();

    int getHeight();

    /**
     * Writes w*h pixels at x, y; see isOneSamplePerArrayElement for the layout of the array.
     */
    void setPixels(int x, int y, int w, int h, int[] pixels);

    /**
     * True when every array element of setPixels holds one sample (R, G, B and A apart), false
     * when it holds one packed pixel.
     */
    boolean isOneSamplePerArrayElement();

    boolean isLoaded();

    void flush();

    Image getNativeImage();
}
