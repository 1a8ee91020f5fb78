/*
 * Holds a data source's main frame, named frames and properties, exactly as passed to the
 * constructor. The getters return those same references, so any mutable map passed in stays shared
 * with this object.
 */
package com.daltevex.molap.persistence;

import com.daltevex.molap.dataframe.DataFrame;

import java.util.Map;

public class DefaultDataSourceContent implements DataSourceContent {
    private final DataFrame dataFrame;
    private final Map<String, DataFrame> dataFrames;
    private final Map<String, Object> properties;

    public DefaultDataSourceContent(DataFrame dataFrame, Map<String, DataFrame> dataFrames, Map<String, Object> properties) {
        // Null is stored as given, so getDataFrame returns null for a source without a main frame.
        this.dataFrame = dataFrame;
        this.dataFrames = dataFrames;
        this.properties = properties;
    }

    @Override
    public DataFrame getDataFrame() {
        return dataFrame;
    }

    @Override
    public Map<String, DataFrame> getDataFrames() {
        return dataFrames;
    }

    @Override
    public Map<String, Object> getProperties() {
        return properties;
    }
}
