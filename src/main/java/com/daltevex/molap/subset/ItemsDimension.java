package com.daltevex.molap.subset;

import com.daltevex.filter.MutableFilter;

/**
 * The dimension that keeps the rows its filter does not filter out.
 */
public interface ItemsDimension<Row, Column, Value> extends Dimension<Row> {

    MutableFilter<Row> getFilter();
}
