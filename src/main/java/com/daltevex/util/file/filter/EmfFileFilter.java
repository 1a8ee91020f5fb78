/*
 * Names EMF vector image files for AbstractFileFilter, with emf, without a leading dot, as the
 * default extension.
 */
package com.daltevex.util.file.filter;

/**
 * File filter for EMF vector files.
 * 
 *
 */
public class EmfFileFilter extends AbstractFileFilter {
    
    @Override
    public String getDefaultExtension() {
        return "emf";
    }
    
    @Override
    public String getName() {
        return "EMF (Enhanced Metafile)";
    }
    
    
}
