/*
 * Names Microsoft Project Exchange files for AbstractFileFilter, with mpx as their default
 * extension.
 */
package com.daltevex.util.file.filter;

/**
 * Microsoft Project Exchange File Filter.
 * 
 *
 */
public class MicrosoftProjectExchangeFileFilter extends AbstractFileFilter {

    @Override
    public String getDefaultExtension() {
        return "mpx";
    }

    @Override
    public String getName() {
        return "Microsoft Project Exchange";
    }
}
