/*
 * Names Statpro Correlation tab-delimited files, with the txt default extension they share with
 * the Classic variant.
 */
package com.daltevex.util.file.filter;

/**
 * File filter for Statpro Correlation data.
 * 
 *
 */
public class StatproCorrelationTabDelimitedFileFilter extends AbstractFileFilter {

    @Override
    public String getDefaultExtension() {
        return "txt";
    }

    @Override
    public String getName() {
        return "Statpro Correlation (Tab delimited)";
    }
}
