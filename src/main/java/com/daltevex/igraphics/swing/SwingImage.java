/*
 * Wraps a BufferedImage as a cross-platform image and keeps its raster, so pixel writes land
 * directly in the image that getNativeImage returns.
 */
package com.daltevex.igraphics.swing;

import com.daltevex.igraphics.AbstractCPImage;

import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;

public class SwingImage extends AbstractCPImage<BufferedImage> {

    private final BufferedImage image;
    private final WritableRaster raster;

    public SwingImage(int width, int height) {
        this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        this.raster = image.getRaster();
    }

    private SwingImage(BufferedImage image) {
        this.image = image;
        this.raster = image.getRaster();
    }

    public int getWidth() {
        return image.getWidth();
    }

    public int getHeight() {
        return image.getHeight();
    }

    public void setPixels(int x, int y, int w, int h, int[] pixels) {
        // For images from the public constructor, pixels holds four separate ARGB samples per
        // pixel, so a 2-by-3 region needs 24 ints.
        raster.setPixels(x, y, w, h, pixels);
    }

    public boolean isOneSamplePerArrayElement() {
        // Matches raster.setPixels, which reads each band sample from its own array element.
        return true;
    }

    public boolean isLoaded() {
        return true;
    }

    public void flush() {
        image.flush();
    }

    public BufferedImage getNativeImage() {
        return image;
    }
}
