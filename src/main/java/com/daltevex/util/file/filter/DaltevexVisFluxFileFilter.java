package com.daltevex.util.file.filter;

/**
 * My file filter.
 */
public class DaltevexVisFluxFileFilter extends AbstractFileFilter {

    @Override
    public String getDefaultExtension() {
        // Sole extension; the description reads "Daltevex VisFlux (*.mvf)".
        return "mvf";
    }

    @Override
    public String getName() {
        return "Daltevex VisFlux";
    }
}
