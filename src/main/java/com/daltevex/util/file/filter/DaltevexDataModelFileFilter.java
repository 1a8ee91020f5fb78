/*
 * Names Daltevex data model files for AbstractFileFilter, giving mdm as default extension and
 * marking them Externalizable in the name.
 */
package com.daltevex.util.file.filter;

/**
 * Daltevex File Filter for DataModel
 * 
 *
 */
public class DaltevexDataModelFileFilter extends AbstractFileFilter {

    @Override
    public String getDefaultExtension() {
        return "mdm";
    }

    @Override
    public String getName() {
        return "Daltevex Data Model (Externalizable)";
    }
}
