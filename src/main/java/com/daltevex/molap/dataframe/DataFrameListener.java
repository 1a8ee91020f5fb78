/*
 * Callback that a data frame calls with an event describing a change.
 */
package com.daltevex.molap.dataframe;

public interface DataFrameListener<R, C> {
    void dataFrameChanged(DataFrameEvent<R, C> event);
}
