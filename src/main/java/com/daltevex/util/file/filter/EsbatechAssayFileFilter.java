/*
 * Names ESBATech assay files; their default extension txt is also returned by several
 * tab-delimited filters.
 */
package com.daltevex.util.file.filter;

/**
 * File filter for ESBATech assay files.
 * 
 *
 */
public class EsbatechAssayFileFilter extends AbstractFileFilter {
    
    @Override
    public String getDefaultExtension() {
        return "txt";
    }

    @Override
    public String getName() {
        return "ESBATech Assay File";
    }
}
