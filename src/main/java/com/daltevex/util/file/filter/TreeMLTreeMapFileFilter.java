/*
 * Names TreeML tree map files for AbstractFileFilter, with treeml as the default extension.
 */
package com.daltevex.util.file.filter;

/**
 * File filter for TreeML format.
 * 
 *
 */
public class TreeMLTreeMapFileFilter extends AbstractFileFilter {

    @Override
    public String getDefaultExtension() {
        return "treeml";
    }

    @Override
    public String getName() {
        return "TreeML";
    }
}
