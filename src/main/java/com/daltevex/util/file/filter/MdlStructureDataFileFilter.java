/*
 * Names MDL Structure Data Files for AbstractFileFilter, with sdf as their default extension.
 */
package com.daltevex.util.file.filter;

/**
 * File filter for MDL SDF files.
 * 
 *
 */
public class MdlStructureDataFileFilter extends AbstractFileFilter {

    @Override
    public String getDefaultExtension() {
        return "sdf";
    }

    @Override
    public String getName() {
        return "MDL Structure Data File";
    }


}
