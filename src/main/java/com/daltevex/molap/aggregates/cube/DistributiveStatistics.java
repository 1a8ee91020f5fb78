package com.daltevex.molap.aggregates.cube;

import com.daltevex.molap.series.Series;

/**
 * Statistics that can be summed over the groups of a lower cuboid: count, sum, sum of squares,
 * minimum and maximum. The count covers non-null values of any type; sum, sum of squares, minimum
 * and maximum cover finite numbers only, as in {@link UnivariateStatistics}.
 */
public class DistributiveStatistics {

    /**
     * Tells which rows enter the statistics.
     */
    public interface RowFilter {
        boolean accept(Object row);
    }

    private long count;
    private long numberCount;
    private double sum;
    private double uncorrectedSumOfSquares;
    private Number minimum;
    private Number maximum;

    /**
     * Empty statistics, to be filled through {@link #add(DistributiveStatistics)}.
     */
    public DistributiveStatistics() {
    }

    /**
     * Statistics over every value of the column.
     */
    public DistributiveStatistics(Series column) {
        this(column, column.keys(), null);
    }

    /**
     * Statistics over the values of the given rows that the filter accepts (all of them without a
     * filter).
     */
    public DistributiveStatistics(Series column, Iterable<Object> rows, RowFilter filter) {
        for (Object row : rows) {
            if (filter == null || filter.accept(row)) {
                addValue(column.get(row));
            }
        }
    }

    private void addValue(Object value) {
        if (value != null) {
            count++;
            if (value instanceof Number) {
                final Number number = (Number) value;
                final double v = number.doubleValue();
                if (!Double.isInfinite(v) && !Double.isNaN(v)) {
                    numberCount++;
                    sum += v;
                    uncorrectedSumOfSquares += v * v;
                    if (minimum == null || v < minimum.doubleValue()) {
                        minimum = number;
                    }
                    if (maximum == null || v > maximum.doubleValue()) {
                        maximum = number;
                    }
                }
            }
        }
    }

    /**
     * Merges other into these statistics; null adds nothing.
     */
    public void add(DistributiveStatistics other) {
        if (other != null) {
            count += other.count;
            numberCount += other.numberCount;
            sum += other.sum;
            uncorrectedSumOfSquares += other.uncorrectedSumOfSquares;
            if (other.minimum != null && (minimum == null || other.minimum.doubleValue() < minimum.doubleValue())) {
                minimum = other.minimum;
            }
            if (other.maximum != null && (maximum == null || other.maximum.doubleValue() > maximum.doubleValue())) {
                maximum = other.maximum;
            }
        }
    }

    public long getCount() {
        return count;
    }

    public Double getSum() {
        return sum;
    }

    public Double getUncorrectedSumOfSquares() {
        return uncorrectedSumOfSquares;
    }

    public Number getMinimum() {
        return minimum;
    }

    public Number getMaximum() {
        return maximum;
    }

    public Double getMean() {
        return numberCount > 0 ? sum / numberCount : null;
    }

    /**
     * Population variance, E[x²] − mean², as in {@link UnivariateStatistics#getVariance()}.
     */
    public Double getVariance() {
        final Double mean = getMean();
        return mean != null ? Math.max(0d, uncorrectedSumOfSquares / numberCount - mean * mean) : null;
    }

    public Double getStandardDeviation() {
        final Double variance = getVariance();
        return variance != null ? Math.sqrt(variance) : null;
    }
}
