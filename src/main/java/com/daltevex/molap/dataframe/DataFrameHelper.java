package com.daltevex.molap.dataframe;

import com.daltevex.molap.series.Series;

import java.util.Date;

/**
 * Utility class that computes various column-level statistics on a DataFrame.
 *
 */
@Deprecated
public class DataFrameHelper {
    /**
     * Computes various column-level statistics on a DataFrame for numeric and date values.
     * NaN and Infinite floating-point values are not compared.
     *
     * @param dataFrame The DataFrame to consider.
     * @param column The column to consider.
     * @return A ColumnStatistics object describing the data frame column.
     */
    @Deprecated
    public static <R, C> ColumnStatistics getColumnStatistics(final DataFrame<R, C, ?> dataFrame, final C column) {
        // min and max keep the original Number objects, so their type follows whichever value
        // qualified. Dates are stored as Long milliseconds.
        Number min = null;
        Number max = null;
        double sum = 0.0;
        long count = 0;
        // The column series is looked up once and indexed by row key for each row.
        Series columnValues = dataFrame.getColumn(column);

        for (Object row : dataFrame.rows()) {
            Object columnValue = columnValues.get(row);
            if (columnValue != null) {
                // Only Double and Float are screened for NaN and infinity. Every other Number
                // subclass is always counted.
                if (columnValue instanceof Number) {
                    Number value = (Number)columnValue;
                    double doubleValue = value.doubleValue();
                    if (value instanceof Double) {
                        if ((Double.isNaN(doubleValue) == false) && (Double.isInfinite(doubleValue) == false)) {
                            if ((min == null) || (doubleValue < min.doubleValue())) {
                                min = value;
                            }
                            if ((max == null) || (doubleValue > max.doubleValue())) {
                                max = value;
                            }
                            sum += value.doubleValue();
                            count++;
                        }
                    } else if (value instanceof Float) {
                        float floatValue = value.floatValue();
                        if ((Float.isNaN(floatValue) == false) && (Float.isInfinite(floatValue) == false)) {
                            if ((min == null) || (doubleValue < min.doubleValue())){
                                min = value;
                            }
                            if ((max == null) || (doubleValue > max.doubleValue())) {
                                max = value;
                            }
                            sum += doubleValue;
                            count++;
                        }
                    } else {
                        // doubleValue can round large long or BigDecimal values, so comparisons
                        // and the sum may lose precision.
                        if ((min == null) || (doubleValue < min.doubleValue())) {
                            min = value;
                        }
                        if ((max == null) || (doubleValue > max.doubleValue())) {
                            max = value;
                        }
                        sum += doubleValue;
                        count++;
                    }
                } else if (columnValue instanceof Date) {
                    Date date = (Date)columnValue;
                    long dateLongValue = date.getTime();
                    // Dates compare as epoch milliseconds against whatever min or max holds. A
                    // column mixing numbers and dates compares them on one scale.
                    if ((min == null) || (dateLongValue < min.doubleValue())) {
                        min = dateLongValue;
                    }
                    if ((max == null) || (dateLongValue > max.doubleValue())) {
                        max = dateLongValue;
                    }
                    sum += dateLongValue;
                    count++;
                }
            }
        }

        // Nulls and values that are neither Number nor Date are skipped and not counted.
        return new ColumnStatistics(min, max, sum, count);
    }

    public static class ColumnStatistics {
        private final Number min;
        private final Number max;
        private final double sum;
        private final long count;

        public ColumnStatistics(final Number min, Number max, double sum, long count) {
            this.min = min;
            this.max = max;
            this.sum = sum;
            this.count = count;
        }

        /**
         * @return The minimum value in the DataFrame's column, or null if there is none.
         */
        public Number getMin() {
            return min;
        }

        /**
         * @return The maximum value in the DataFrame's column, or null if there is none.
         */
        public Number getMax() {
            return max;
        }

        /**
         * @return The sum of the values in the DataFrame's column.
         */
        public double getSum() {
            return sum;
        }

        /**
         * @return The number of values in the DataFrame's column.
         */
        public long getCount() {
            return count;
        }

        /**
         * @return The arithmetic mean (or average) of the DataFrame's column.
         */
        public double getMean() {
            // With count 0 this is 0.0/0.0, which gives NaN rather than an exception.
            return sum / (double)count;
        }

        @Override
        public String toString() {
            return "ColumnStatistics{" +
                    "min=" + min +
                    ", max=" + max +
                    ", sum=" + sum +
                    ", count=" + count +
                    '}';
        }
    }
}
