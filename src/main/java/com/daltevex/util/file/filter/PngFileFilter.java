package com.daltevex.util.file.filter;

/**
 * File filter for PNG (Portable Network Graphics) images.
 * 
 *
 */
public class PngFileFilter extends AbstractFileFilter {

    @Override
    public String getDefaultExtension() {
        // The extension is dotless and lower case, matching the other image filters.
        return "png";
    }
    
    @Override
    public String getName() {
        return "PNG (Portable Network Graphics)";
    }
}
