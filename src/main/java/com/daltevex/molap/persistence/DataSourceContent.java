package com.daltevex.molap.persistence;

import com.daltevex.molap.dataframe.DataFrame;

import java.util.Map;

/**
 * What a data source holds: its main data frame and further frames by name.
 */
public interface DataSourceContent {

    /**
     * The main data frame, or null if the source has none.
     */
    DataFrame getDataFrame();

    /**
     * The further data frames by name.
     */
    Map<String, DataFrame> getDataFrames();

    /**
     * Further named values of the source.
     */
    Map<String, Object> getProperties();
}
