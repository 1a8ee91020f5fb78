package com.daltevex.molap.subset;

/**
 * A dimension whose bins are the values of a column.
 */
public interface CategoricalDimension<Row, Column, Value> extends SingleBinningDimension<Row, Value> {
}
