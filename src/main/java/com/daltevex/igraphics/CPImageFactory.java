package com.daltevex.igraphics;

/**
 * Creates the images of a platform.
 */
public interface CPImageFactory<Image> {

    CPImage<Image> createImage(int width, int height);
}
