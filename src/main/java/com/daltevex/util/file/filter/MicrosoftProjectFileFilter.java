/*
 * Names Microsoft Project files for AbstractFileFilter with mpp as the default extension, unlike
 * mpx or xml.
 */
package com.daltevex.util.file.filter;

/**
 * Microsoft Project File Filter.
 * 
 *
 */
public class MicrosoftProjectFileFilter extends AbstractFileFilter {

    @Override
    public String getDefaultExtension() {
        return "mpp";
    }

    @Override
    public String getName() {
        return "Microsoft Project";
    }
}
