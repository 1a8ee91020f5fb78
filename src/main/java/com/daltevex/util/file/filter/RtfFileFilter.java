/*
 * Describes Rich Text Format files for the file filters: extension rtf, given without its dot.
 */
package com.daltevex.util.file.filter;

/**
 * Rich Text Format file filter.
 */
public class RtfFileFilter extends AbstractFileFilter {

    @Override
    public String getDefaultExtension() {
        return "rtf";
    }

    @Override
    public String getName() {
        return "Rich Text Format";
    }
}
