/*
 * Caches per-column minimum and maximum values of a data frame and drops them when the frame
 * reports changes. getMinimum and getMaximum delegate to getValue, which looks up the statistics
 * map first by column and then by computation. Only on a miss does it run the computation over
 * every row of the column and store the result. The listener registered in the constructor removes
 * the entries for the affected columns, or the whole map when no columns are named, so the next
 * request recomputes from current data.
 */
package com.daltevex.molap.dataframe;

import com.daltevex.molap.series.Series;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * @deprecated
 */
@Deprecated
public class DataFrameStatistics {

    /**
     * Invalidation hook attached to the frame in the constructor; an event with a null column list
     * clears the cache for every column.
     */
    final DataFrameListener dataFrameListener = new DataFrameListener() {
        @Override
        public void dataFrameChanged(DataFrameEvent e) {

            if (e.getAffectedColumns() != null) {
                for (Object c : e.getAffectedColumns()) {
                    statistics.remove(c);
                }
            } else {
                statistics.clear();
            }
        }
    };

    /**
     * One statistic over a column; instances also serve as keys in each column's cache map, so MIN
     * and MAX are told apart by identity.
     */
    private interface Method {
        Number compute(DataFrame dataFrame, Object column, DataFrameStatistics statistics);
    }

    /**
     * Smallest usable value of the column, or null when there is none. Null cells and values that
     * are neither Number nor Date are skipped, and NaN or infinite Double and Float cells are
     * ignored. Other numbers are compared through doubleValue, and a Date counts as its epoch
     * milliseconds, so the result can be a Long. Example: cells 3, NaN, 1.5f, null give 1.5f.
     */
    public static final Method MIN = new Method() {

        @Override
        public Number compute(DataFrame dataFrame, Object column, DataFrameStatistics statistics) {
            Number min = null;
            Series series = dataFrame.getColumn(column);
            for (Object row : dataFrame.rows()) {
                final Object object = series.get(row);
                if (object != null) {
                    if (object instanceof Number) {
                        Number number = (Number) object;
                        // Only Double and Float cells are checked for NaN and infinity; every
                        // other Number goes straight to the comparison.
                        if (number instanceof Double) {
                            double d = number.doubleValue();
                            if (!Double.isNaN(d) && !Double.isInfinite(d)
                                    && (min == null || (number.doubleValue() < min.doubleValue()))) {
                                min = number;
                            }
                        } else if (number instanceof Float) {
                            float f = number.floatValue();
                            if (!Float.isNaN(f) && !Float.isInfinite(f)
                                    && (min == null || (number.doubleValue() < min.doubleValue()))) {
                                min = number;
                            }
                        } else if (min == null || (number.doubleValue() < min.doubleValue())) {
                            min = number;
                        }
                    } else if (object instanceof Date) {
                        // The timestamp is boxed as a Long, and later comparisons mix it with
                        // numeric cells through doubleValue.
                        long number = ((Date) object).getTime();
                        if (min == null || (number < min.doubleValue())) {
                            min = number;
                        }
                    }
                }
            }

            return min;
        }
    };

    /**
     * Mirror of MIN with the comparison reversed: the largest usable value, or null; example cells
     * 3, Infinity, 7L give 7L.
     */
    public static final Method MAX = new Method() {

        @Override
        public Number compute(DataFrame dataFrame, Object column, DataFrameStatistics statistics) {
            Number max = null;
            Series series = dataFrame.getColumn(column);
            for (Object row : dataFrame.rows()) {
                final Object object = series.get(row);
                if (object != null) {
                    if (object instanceof Number) {
                        Number number = (Number) object;
                        if (number instanceof Double) {
                            double d = number.doubleValue();
                            if (!Double.isNaN(d) && !Double.isInfinite(d)
                                    && (max == null || (number.doubleValue() > max.doubleValue()))) {
                                max = number;
                            }
                        } else if (number instanceof Float) {
                            float f = number.floatValue();
                            if (!Float.isNaN(f) && !Float.isInfinite(f)
                                    && (max == null || (number.doubleValue() > max.doubleValue()))) {
                                max = number;
                            }
                        } else if (max == null || (number.doubleValue() > max.doubleValue())) {
                            max = number;
                        }
                    } else if (object instanceof Date) {
                        long number = ((Date) object).getTime();
                        if (max == null || (number > max.doubleValue())) {
                            max = number;
                        }
                    }
                }
            }

            return max;
        }
    };

    /**
     * Cache keyed by column, then by Method; an entry may hold null when a column had no usable
     * values.
     */
    private final Map<Object, Map<Method, Number>> statistics;

    private final DataFrame tableModel;

    public DataFrameStatistics(DataFrame dataFrame) {
        tableModel = dataFrame;
        statistics = new HashMap<Object, Map<Method, Number>>();

        // From here on every change event of the frame clears the affected cache entries.
        dataFrame.addDataFrameListener(dataFrameListener);
    }

    /**
     * Returns the minimum value of the given column.
     *
     * @param column column
     * @return the minimum value of the given column or null
     */
    public Number getMinimum(Object column) {
        return getValue(column, MIN);
    }

    /**
     * Returns the maximum value of the given column.
     *
     * @param column column
     * @return the maximum value of the given column or null
     */
    public Number getMaximum(Object column) {
        return getValue(column, MAX);
    }

    /**
     * Returns the cached result for the column and method if present, otherwise computes it
     * against the frame given to the constructor and caches it. Because the lookup uses
     * containsKey, a cached null is returned as is and not recomputed.
     */
    public Number getValue(Object column, Method method) {
        if (statistics.containsKey(column)) {
            final Map<Method, Number> values = statistics.get(column);
            if (values.containsKey(method)) {
                return values.get(method);
            }
        }

        // Reached on a miss for either the column or the method within it.
        Number value = method.compute(tableModel, column, this);

        Map<Method, Number> values;
        // The column may already hold an entry for the other statistic, so its map is reused
        // rather than replaced.
        if (statistics.containsKey(column)) {
            values = statistics.get(column);
        } else {
            values = new HashMap<Method, Number>();
            statistics.put(column, values);
        }

        // Null results are stored too, which keeps empty columns from being rescanned on every
        // call.
        values.put(method, value);

        return value;
    }
}
