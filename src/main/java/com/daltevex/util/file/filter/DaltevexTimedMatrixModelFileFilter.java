/*
 * Names Daltevex time series model files, marked Externalizable, for AbstractFileFilter with mts
 * as the default extension.
 */
package com.daltevex.util.file.filter;

/**
 * Daltevex File Filter for TimedMatrixModel
 * 
 *
 */
public class DaltevexTimedMatrixModelFileFilter extends AbstractFileFilter {

    @Override
    public String getDefaultExtension() {
        return "mts";
    }

    @Override
    public String getName() {
        return "Daltevex Time Series Model (Externalizable)";
    }
}
