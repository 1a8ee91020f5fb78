/*
 * The callbacks a dimension makes to the listeners registered with it.
 */
package com.daltevex.molap.subset;

public interface DimensionListener<Row> {

    void dimensionChanged(DimensionEvent<Row> event);

    void selectedCountChanged();
}
