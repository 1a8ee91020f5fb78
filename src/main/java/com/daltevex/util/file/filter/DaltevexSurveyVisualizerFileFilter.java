/*
 * Names Daltevex SurveyVisualizer Externalizable files for AbstractFileFilter, with msv as the
 * default extension.
 */
package com.daltevex.util.file.filter;

/**
 * File filter SurveyVisualizer.
 * 
 *
 */
public class DaltevexSurveyVisualizerFileFilter extends AbstractFileFilter {

    @Override
    public String getDefaultExtension() {
        return "msv";
    }

    @Override
    public String getName() {
        return "Daltevex SurveyVisualizer (Externalizable)";
    }
}
