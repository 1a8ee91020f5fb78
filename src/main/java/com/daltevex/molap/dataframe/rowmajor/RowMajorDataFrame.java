package com.daltevex.molap.dataframe.rowmajor;

import com.daltevex.molap.dataframe.MutableDataFrame;

/**
 * A data frame kept as an ordered list of rows.
 */
public interface RowMajorDataFrame<R, C, V> extends MutableDataFrame<R, C, V> {

    void addRow(R row);

    void addRow(int i, R row);

    void addBeforeRow(R insertionPoint, R row);

    void addAfterRow(R insertionPoint, R row);

    void remove(R row);
}
