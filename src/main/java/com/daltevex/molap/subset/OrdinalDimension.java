package com.daltevex.molap.subset;

/**
 * A dimension that keeps the rows whose value in a column lies in a range.
 */
public interface OrdinalDimension<Row, Column, Value> extends Dimension<Row> {

    Value getFrom();

    Value getTo();

    void filterRange(Value from, Value to);

    Value getValue(Row row);
}
