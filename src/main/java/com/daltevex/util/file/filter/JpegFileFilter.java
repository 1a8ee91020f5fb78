/*
 * Names JPEG images for AbstractFileFilter and gives the three-letter jpg as their default
 * extension.
 */
package com.daltevex.util.file.filter;

/**
 * File filter for JPEG images.
 *
 *
 */
public class JpegFileFilter extends AbstractFileFilter {

    @Override
    public String getDefaultExtension() {
        return "jpg";
    }

    @Override
    public String getName() {
        return "JPEG";
    }


}
