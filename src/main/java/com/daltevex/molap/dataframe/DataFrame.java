/*
 * Declares a two-dimensional table keyed by row and column keys, with positional addresses, cell
 * access, derived frames (reindexed, ordered, filtered, aggregated, appended), aggregation
 * builders, printing and change listeners. Implementations in this package read a source through
 * its index and address methods and subscribe to its changes through the listener methods,
 * reacting to DataFrameEvents.
 */
package com.daltevex.molap.dataframe;

import com.daltevex.annotations.GwtIncompatible;
import com.daltevex.filter.MutableFilter;
import com.daltevex.molap.aggregates.AggregateDataFrame;
import com.daltevex.molap.aggregates.aggregation.Aggregation;
import com.daltevex.molap.aggregates.aggregation.ConstantAggregation;
import com.daltevex.molap.aggregates.aggregation.CountAggregation;
import com.daltevex.molap.aggregates.aggregation.CountDistinctAggregation;
import com.daltevex.molap.aggregates.aggregation.CountDistinctWithNullAggregation;
import com.daltevex.molap.aggregates.aggregation.FirstAggregation;
import com.daltevex.molap.aggregates.aggregation.FirstQuartileAggregation;
import com.daltevex.molap.aggregates.aggregation.MaxAggregation;
import com.daltevex.molap.aggregates.aggregation.MeanAggregation;
import com.daltevex.molap.aggregates.aggregation.MedianAggregation;
import com.daltevex.molap.aggregates.aggregation.MinAggregation;
import com.daltevex.molap.aggregates.aggregation.RandomAggregation;
import com.daltevex.molap.aggregates.aggregation.StdDevAggregation;
import com.daltevex.molap.aggregates.aggregation.SumAggregation;
import com.daltevex.molap.aggregates.aggregation.ThirdQuartileAggregation;
import com.daltevex.molap.aggregates.aggregation.UnivariateStatisticsAggregation;
import com.daltevex.molap.aggregates.aggregation.VarianceAggregation;
import com.daltevex.molap.aggregates.cube.UnivariateStatistics;
import com.daltevex.molap.index.MultiKey;
import com.daltevex.molap.index.UniqueIndex;
import com.daltevex.molap.series.Series;

import java.io.PrintStream;

public interface DataFrame<Row, Column, V> {
    String getColumnName(final Column column);

    Class getRowClass(Row row);

    Class getColumnClass(Column column);

    /**
     * Null cells are possible: CovarianceDataFrame's accumulator skips pairs that contain a null
     * value.
     */
    V getValueAt(Row row, Column column);

    Series<Column, ?> getRow(Row row);

    Series<Row, V> getColumn(Column column);

    /**
     * CovarianceDataFrame iterates this to visit every row once per computation.
     */
    Iterable<Row> rows();

    Iterable<Column> columns();

    /**
     * Implementations here treat addresses as positions from 0 to getRowCount() minus one, with
     * getRowAddress as the inverse; ClosestDataFrame walks to neighbouring rows this way.
     */
    Row getRowKey(int rowAddress);

    Column getColumnKey(int columnAddress);

    int getRowAddress(Row row);

    int getColumnAddress(Column column);

    /**
     * @return The number of rows in this DataFrame
     */
    int getRowCount();

    /**
     * @return The number of columns in this DataFrame
     */
    int getColumnCount();

    /**
     * Using one column as the new key makes its values, of type V, the row keys; the multi-column
     * forms key rows by MultiKey instead.
     */
    DataFrame<V, Column, V> reindexRows(final Column columnName);

    DataFrame<V, Column, V> reindexRows(boolean caseSensitive, Column columnName);

    DataFrame<MultiKey, Column, V> reindexRows(Column... columnNames);

    DataFrame<MultiKey, Column, V> reindexRows(boolean caseSensitive, Column... columnNames);

    <Column> DataFrame<Row, Column, V> reindexColumns(Column... columnNames);

    /**
     * Derived frames in this package return the source's index objects directly when they do not
     * remap that axis.
     */
    UniqueIndex<Row> getRowIndex();

    UniqueIndex<Column> getColumnIndex();

    DataFrame<Row, Column, V> orderRows(SortKey<Column>... keys);

    FilterDataFrame<Row, Column, V> filter(MutableFilter<Row> filter);

    DataFrame<Row, Column, V> removeDuplicates(Column... columns);

    /**
     * The get methods below build the aggregation objects, one per column, constant or random
     * range.
     */
    AggregateDataFrame<Column> aggregate(Aggregation... aggregations);

    AggregateDataFrame<Column> aggregate(boolean caseSensitive, Aggregation... aggregations);

    DataFrame<Row, Column, V> remapColumns(Column... columnNames);

    DataFrame<Row, Column, V> removeColumns(Column... names);

    DataFrame<Row, Column, V> append(final DataFrame<Row, Column, V> rightDataFrame);

    DataFrame<Integer, Column, V> appendAndReindex(final DataFrame<Row, Column, V> rightDataFrame);

    DataFrame join(Series series, Column[] columns);

    UnivariateStatistics getStatistics(Column column);

    FirstAggregation getFirst(Column column);

    ConstantAggregation getConstant(Object object);

    RandomAggregation getRandom(double min, double max);

    SumAggregation getSum(Column column);

    CountAggregation getCount(Column column);

    MinAggregation getMin(Column column);

    MaxAggregation getMax(Column column);

    MeanAggregation getMean(Column column);

    VarianceAggregation getVariance(Column column);

    /**
     * Takes a second column as the weight, as do the weighted sum and weighted mean below.
     */
    VarianceAggregation getVarianceByPopulation(Column column, Column weightColumn);

    StdDevAggregation getStdDev(Column column);

    UnivariateStatisticsAggregation getUnivariateStatistics(Column column);

    MedianAggregation getMedian(Column column);

    FirstQuartileAggregation getFirstQuartile(Column column);

    ThirdQuartileAggregation getThirdQuartile(Column column);

    Aggregation getWeightedSum(Column valueColumn, Column weightColumn);

    Aggregation getWeightedMean(Column valueColumn, Column weightColumn);

    CountDistinctAggregation getCountDistinct(Column column);

    CountDistinctWithNullAggregation getCountDistinctWithNull(Column column);

    /**
     * Marked GwtIncompatible because it writes to a PrintStream.
     */
    @GwtIncompatible
    void print();

    @GwtIncompatible
    void print(PrintStream out, String title, boolean showEmptyColumns);

    void benchmark();

    void addDataFrameListener(final DataFrameListener<Row, Column> dataFrameListener);

    /**
     * Implementations in this package pass a listener they keep in a field of their own, so it
     * stays reachable for as long as the subscriber does.
     */
    void addWeakDataFrameListener(final DataFrameListener<Row, Column> dataFrameListener);

    void removeDataFrameListener(final DataFrameListener<Row, Column> dataFrameListener);

    void removeDataFrameListeners();
}
