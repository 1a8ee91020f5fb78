package com.daltevex.molap.dataframe;

/**
 * A data frame whose cells can be set.
 */
public interface MutableDataFrame<R, C, V> extends DataFrame<R, C, V> {

    void setValueAt(R row, C column, V value);
}
