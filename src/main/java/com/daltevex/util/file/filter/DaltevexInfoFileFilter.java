/*
 * Names Daltevex InfoScope files for AbstractFileFilter and gives mis as their default extension.
 */
package com.daltevex.util.file.filter;

/**
 * File filter for Daltevex InfoScope data.
 * 
 *
 */
public class DaltevexInfoFileFilter extends AbstractFileFilter {

    @Override
    public String getDefaultExtension() {
        return "mis";
    }

    @Override
    public String getName() {
        return "Daltevex InfoScope";
    }
}
