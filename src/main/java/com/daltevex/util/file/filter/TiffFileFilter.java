/*
 * Names TIFF images for AbstractFileFilter and gives the four-letter tiff as their default
 * extension.
 */
package com.daltevex.util.file.filter;

/**
 * File filter for TIFF images.
 *
 *
 */
public class TiffFileFilter extends AbstractFileFilter {

    @Override
    public String getDefaultExtension() {
        return "tiff";
    }

    @Override
    public String getName() {
        return "TIFF (Tagged Image File Format)";
    }

}
