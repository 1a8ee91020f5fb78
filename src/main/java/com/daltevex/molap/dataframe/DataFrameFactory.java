/*
 * Creates DataFrames from random data, JSON text or column series; fromJson reports its result
 * through a Callback rather than a return value and may throw IOException.
 */
package com.daltevex.molap.dataframe;

import com.daltevex.molap.series.Series;

import java.io.IOException;

public interface DataFrameFactory {
    DataFrame<Integer, String, Double> createRandomDataFrame(final int rowCount, final int columnCount, int period);

    DataFrame<Integer, String, Object> fromJsonString(String json);

    void fromJson(final String json, final Callback callback) throws IOException;

    <R, V> DataFrame<R, Object, V> fromColumnSeries(Series<R, V>... rowMultiKeySeries);

    interface Callback {
        void dataFrameCreated(DataFrame<Integer, String, Object> dataFrame);
    }
}
