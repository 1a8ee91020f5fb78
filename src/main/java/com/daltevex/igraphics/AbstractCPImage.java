/*
 * Gives platform images a toString like Name[640x480], from class name, width and height.
 */
package com.daltevex.igraphics;

/**
 * Base of the platform images.
 */
public abstract class AbstractCPImage<Image> implements CPImage<Image> {

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + getWidth() + "x" + getHeight() + "]";
    }
}
