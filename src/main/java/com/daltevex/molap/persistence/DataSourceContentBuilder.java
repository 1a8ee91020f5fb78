/*
 * Collects a main data frame and named frames while a source is read. build() then copies them
 * into a DefaultDataSourceContent that has an empty property map.
 */
package com.daltevex.molap.persistence;

import com.daltevex.molap.dataframe.DataFrame;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Gathers the frames of a data source while it is read.
 */
public class DataSourceContentBuilder {
    private DataFrame dataFrame;
    /**
     * Keeps insertion order; adding a name again replaces its frame but keeps that name's first
     * position.
     */
    private final Map<String, DataFrame> dataFrames = new LinkedHashMap<String, DataFrame>();

    public void setDataFrame(DataFrame dataFrame) {
        this.dataFrame = dataFrame;
    }

    public void addDataFrame(String name, DataFrame dataFrame) {
        dataFrames.put(name, dataFrame);
    }

    public DataSourceContent build() {
        // The map is copied, so later adds on the builder do not change content that was already
        // built.
        return new DefaultDataSourceContent(dataFrame, new LinkedHashMap<String, DataFrame>(dataFrames),
                Collections.<String, Object>emptyMap());
    }
}
