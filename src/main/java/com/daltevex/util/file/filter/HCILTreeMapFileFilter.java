/*
 * Names HCIL TM3 tree map files, with tm3 as the default extension.
 */
package com.daltevex.util.file.filter;

public class HCILTreeMapFileFilter extends AbstractFileFilter {

    @Override
    public String getDefaultExtension() {
        return "tm3";
    }

    @Override
    public String getName() {
        return "HCIL TM3";
    }
}
