/*
 * Names Compuserve GIF images for AbstractFileFilter, with gif as their default extension.
 */
package com.daltevex.util.file.filter;

/**
 * File filter for GIF images.
 * 
 *
 */
public class GifFileFilter extends AbstractFileFilter {

    @Override
    public String getDefaultExtension() {
        return "gif";
    }

    @Override
    public String getName() {
        return "Compuserve GIF";
    }


}
