package com.daltevex.molap.aggregates.cube;

import com.daltevex.molap.series.Series;

import org.apache.commons.math3.util.KthSelector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * This is an aggregate that computes statistics of a series of numbers using simple statistics.
 * </p>
 */
public class UnivariateStatistics implements Comparable<UnivariateStatistics> {

  private Map<Statistics, Double> statistics;
  private final List<Number> values = new ArrayList<Number>();
  /**
   * Stays null until the first accepted value, so getSum returns null for an empty series.
   */
  private Double sum;
  private Double uncorrectedSumOfSquares;

  private enum Statistics {
    Min,
    Max,
    Mean,
    Median,
  }

  public UnivariateStatistics(final Series column) {
    for (final Object row : column.keys()) {
      final Object value = column.get(row);

      // Only finite Number values are kept. Null, non-numeric values, NaN and infinities are
      // skipped for count, sum, min, max and percentiles alike.
      if (value != null && value instanceof Number) {
        final Number number = (Number) value;
        final double v = number.doubleValue();
        if (!Double.isInfinite(v) && !Double.isNaN(v)) {
          values.add(number);
          if (sum != null) {
            sum += number.doubleValue();
          } else {
            sum = (double) number.doubleValue();
          }
          if (uncorrectedSumOfSquares != null) {
            uncorrectedSumOfSquares += v * v;
          } else {
            uncorrectedSumOfSquares = v * v;
          }
          count++;
        }
      }
    }

    // Sorted ascending so that the minimum and maximum are the first and last elements.
    Collections.sort(values, new Comparator<Number>() {
      @Override
      public int compare(final Number o1, final Number o2) {
        return Double.compare(o1.doubleValue(), o2.doubleValue());
      }
    });
  }

  /**
   * Uses the same filtering as the other constructor, but reads only the given rows of the column.
   */
  public <Row> UnivariateStatistics(final Iterable<Row> rows, final Series<Row, ?> column) {
    for (final Row row : rows) {
      final Object value = column.get(row);

      if (value != null && value instanceof Number) {
        final Number number = (Number) value;
        final double v = number.doubleValue();
        if (!Double.isInfinite(v) && !Double.isNaN(v)) {
          values.add(number);
          if (sum != null) {
            sum += number.doubleValue();
          } else {
            sum = (double) number.doubleValue();
          }
          if (uncorrectedSumOfSquares != null) {
            uncorrectedSumOfSquares += v * v;
          } else {
            uncorrectedSumOfSquares = v * v;
          }
          count++;
        }
      }
    }

    Collections.sort(values, new Comparator<Number>() {
      @Override
      public int compare(final Number o1, final Number o2) {
        return Double.compare(o1.doubleValue(), o2.doubleValue());
      }
    });
  }

  public Double getUncorrectedSumOfSquares() {
    return uncorrectedSumOfSquares;
  }

  public Number getMinimum() {
    return values.size() > 0 ? values.get(0) : null;
  }

  public Number getMaximum() {
    return values.size() > 0 ? values.get(values.size() - 1) : null;
  }

  public Double getMean() {
    return count > 0 ? sum / count : null;
  }

  public Double getVariance() {
    final Double mean = getMean();
    if (mean != null) {
      // Population variance computed as E[x²] − mean², dividing by count rather than count − 1.
      // For values 1, 2 and 3: 14/3 − 4 ≈ 0.667.
      return Math.max(0d, getUncorrectedSumOfSquares() / (double) getCount() - mean * mean);
    }
    return null;
  }

  public Double getStdDev() {
    final Double variance = getVariance();
    if (variance != null) {
      return Math.sqrt(variance);
    }
    return null;
  }

  /**
   * Returns mean + sigma·stdDev. For example, a mean of 10, a stdDev of 2 and a sigma of −1.5 give
   * 7.
   */
  public Object getSigma(final double sigma) {
    final Double mean = getMean();
    if (mean != null) {
      final Double stdDev = getStdDev();
      if (stdDev != null) {
        return mean + sigma * stdDev;
      }
      return null;
    }
    return null;
  }

  /**
   * The median is the 50th percentile under R_7.
   */
  public Number getMedian() {
    return getPercentile(50);
  }

  private long count;


  public long getCount() {
    return count;
  }

  public Double getSum() {
    return sum;
  }

  /**
   * This implements a quantile estimating method.
   */
  public static enum EstimationType {

    /**
     * Closely approximates the legacy implementation.
     */
    LEGACY("Legacy Apache Commons Math") {
      @Override
      protected double index(final double p, final int length) {
        // The position is p·(n+1). For n = 4 and p = 0.5 this is 2.5, halfway between the 2nd and
        // 3rd smallest values.
        return Double.compare(p, 0d) == 0 ? 0d : Double.compare(p, 1d) == 0 ? length : (p * (length + 1));
      }
    },

    /**
     * An <b>Inverse Empirical Distribution Function</b>.
     * This method (and) is more suitable for calculating percentile
     * corresponding to given value rather than value to corresponding percentile.
     * The estimation makes use of <i>min</i> and <i>max</i> values from data in addition
     * to those from percentile.
     */
    R_1("R-1") {
      @Override
      protected double index(final double p, final int length) {
        final double minLimit = 0d;
        return Double.compare(p, minLimit) == 0 ? 0d : (length * p + 0.5d);
      }

      @Override
      protected double estimate(final double[] values, final int[] pivotsHeap, final double pos, final int length, final KthSelector selector) {
        // Moves the position to a whole number, so the base estimate never interpolates.
        return super.estimate(values, pivotsHeap, Math.ceil(pos - 0.5d), length, selector);
      }
    },

    /**
     * An <b>Inverse Empirical Distribution Function</b>.
     * This method (and) is more suitable for calculating percentile
     * corresponding to given value rather than value to corresponding percentile.
     * The estimation makes use of <i>min</i> and <i>max</i> values from data in addition
     * to those from percentile.
     */
    R_2("R-2") {
      @Override
      protected double index(final double p, final int length) {
        final double minLimit = 0d;
        final double maxLimit = 1d;
        return Double.compare(p, 1d) == 0 ? length :
                Double.compare(p, 0d) == 0 ? minLimit : (length * p + 0.5d);
      }

      @Override
      protected double estimate(final double[] values, final int[] pivotsHeap, final double pos, final int length, final KthSelector selector) {
        // When the position falls on x.5, this averages the two neighbouring order statistics.
        // Otherwise both lookups hit the same element.
        final double low = super.estimate(values, pivotsHeap, Math.ceil(pos - 0.5d), length, selector);
        final double high = super.estimate(values, pivotsHeap, Math.floor(pos + 0.5d), length, selector);
        return ((low + high) / 2d);
      }
    },

    /**
     * This method (and) is more suitable for calculating percentile
     * corresponding to given value rather than value to corresponding percentile.
     * The calculations does not make use of <i>min</i> and <i>max</i> values.
     */
    R_3("R-3") {
      @Override
      protected double index(final double p, final int length) {
        final double minLimit = (0.5d / length);
        // Math.rint rounds ties to the even integer.
        return Double.compare(p, minLimit) <= 0 ? 0d : Math.rint(length * p);
      }
    },

    /**
     * Base class for Weighted empirical distribution function commonly referred
     * as <b>Linear interpolation of the ECDF</b>.
     */
    R_4("R-4") {
      @Override
      protected double index(final double p, final int length) {
        final double minLimit = (1d / length);
        final double maxLimit = 1d;
        return Double.compare(p, minLimit) < 0 ? 0d :
                Double.compare(p, maxLimit) == 0 ? length : (length * p);
      }
    },

    /**
     * Base class for Weighted empirical distribution function commonly referred
     * as <b>Linear interpolation of the ECDF</b>.
     */
    R_5("R-5") {
      @Override
      protected double index(final double p, final int length) {
        final double minLimit = (0.5d / length);
        final double maxLimit = ((length - 0.5d) / length);
        return Double.compare(p, minLimit) < 0 ? 0d :
                Double.compare(p, maxLimit) >= 0 ? length : (length * p + 0.5d);
      }
    },

    /**
     * Base class for Weighted empirical distribution function commonly referred
     * as <b>Linear interpolation of the ECDF</b>.
     */
    R_6("R-6") {
      @Override
      protected double index(final double p, final int length) {
        final double minLimit = (1d / (length + 1d));
        final double maxLimit = ((1d * length) / (length + 1d));
        return Double.compare(p, minLimit) < 0 ? 0d :
                Double.compare(p, maxLimit) >= 0 ? length : ((length + 1d) * p);
      }
    },

    /**
     * Base class for Weighted empirical distribution function commonly referred
     * as <b>Linear interpolation of the ECDF</b>.
     */
    R_7("R-7") {
      @Override
      protected double index(final double p, final int length) {
        final double minLimit = 0d;
        final double maxLimit = 1d;
        // The position is 1 + p·(n−1). For n = 5 and p = 0.25 it is 2, which selects the second
        // smallest value exactly.
        return Double.compare(p, minLimit) == 0 ? 0d : Double.compare(p, maxLimit) == 0 ? length : (1d + p * (length - 1));
      }
    },

    /**
     * Base class for Weighted empirical distribution function commonly referred
     * as <b>Linear interpolation of the ECDF</b>.
     */
    R_8("R-8") {
      @Override
      protected double index(final double p, final int length) {
        final double minLimit = (2d / 3d) / (length + 1d / 3d);
        final double maxLimit = (length - (1d / 3d)) / (length + 1d / 3d);
        return Double.compare(p, minLimit) < 0 ? 0d :
                Double.compare(p, maxLimit) >= 0 ? length : ((length + (1d / 3d)) * p + (1d / 3d));
      }
    },

    /**
     * Base class for Weighted empirical distribution function commonly referred
     * as <b>Linear interpolation of the ECDF</b>.
     */
    R_9("R-9") {
      @Override
      protected double index(final double p, final int length) {
        final double minLimit = (5d / 8d) / (length + 1d / 4d);
        final double maxLimit = (length - (3d / 8d)) / (length + 1d / 4d);
        return Double.compare(p, minLimit) < 0 ? 0d :
                Double.compare(p, maxLimit) >= 0 ? length : (((length + 1d / 4d) * p) + (3d / 8d));
      }
    };

    private final String name;

    private EstimationType(final String type) {
      this.name = type;
    }

    /**
     * Find and return the appropriate array index to be used in evaluation.
     */
    protected abstract double index(double p, int length);

    /**
     * Estimates the value with the given index i.t. performs the interpolation on demand.
     *
     * @param pivotsHeap Pivots used by KthSelector to find the kth element for the particular index.
     * @param pos        Index as a real number.
     */
    protected double estimate(final double[] work, final int[] pivotsHeap, final double pos, final int length, final KthSelector selector) {
      // pos is 1-based. Values below 1 clamp to the smallest element and values at or past length
      // clamp to the largest. Otherwise the result interpolates between the 0-based elements
      // intPos−1 and intPos. For [10, 20, 30, 40] and pos 2.5 this gives 20 + 0.5·10 = 25.
      final double fpos = Math.floor(pos);
      final int intPos = (int) fpos;
      final double dif = pos - fpos;
      if (pos < 1) {
        return selector.select(work, pivotsHeap, 0);
      }
      if (pos >= length) {
        return selector.select(work, pivotsHeap, length - 1);
      }
      final double lower = selector.select(work, pivotsHeap, intPos - 1);
      final double upper = selector.select(work, pivotsHeap, intPos);
      return lower + dif * (upper - lower);
    }

    /**
     * Evaluates the value of the specified percentile.
     *
     * @param work the values
     * @param p    the requested percentile (scaled from 0-100)
     * @return the evaluation result
     */
    protected double evaluate(final double[] work, final int[] pivotsHeap, final double p, final KthSelector selector) {
      // p is a percentage from 0 to 100 and is scaled to 0–1 before the index is computed.
      if (p > 100 || p < 0) {
        throw new IllegalArgumentException("OUT_OF_BOUNDS_QUANTILE_VALUE");
      }
      return estimate(work, pivotsHeap, index((p / 100), work.length), work.length, selector);
    }

    /**
     * Evaluate method to compute the percentile for a given bounded array
     *
     * @param values     the values
     * @param percentile the percentile to be computed
     * @return percentile value of the array
     */
    public double evaluate(final double[] values, final double percentile, final KthSelector selector) {
      return evaluate(values, null, percentile, selector);
    }

    /**
     * Returns the name describing this instance.
     *
     * @return The "type" of the instance.
     */
    String getName() {
      return name;
    }
  }

  /**
   * Builds a new array from the sorted values on every call. Returns null when there are no
   * values.
   */
  public Double getPercentile(final EstimationType type, final double p) {
    final int n = values.size();
    if (n > 0) {
      final double[] arr = new double[n];
      for (int i = 0; i < values.size(); i++) {
        final Number number = values.get(i);
        arr[i] = number.doubleValue();
      }
      return type.evaluate(arr, p, new KthSelector());
    }
    return null;
  }

  /**
   * R_7 is the default estimation type, and getMedian uses it too.
   */
  public Double getPercentile(final double p) {
    return getPercentile(EstimationType.R_7, p);
  }

  /**
   * Returns one less than the first whole percentile that exceeds value. Returns 100 if none does,
   * 50 for a single value and null when empty. For values 1 to 5 and a value of 3, the first such
   * percentile is 51, so the result is 50. Each step recomputes a percentile, so this costs up to
   * 100 full passes.
   */
  public Double toPercentile(final double value) {
    final int n = values.size();
    if (n > 1) {
      for (int p = 1; p <= 100; p++) {
        if (value < getPercentile(p)) {
          return (double) p - 1.0;
        }
      }
      return 100.0;
    } else if (n > 0) {
      return 50d;
    }
    return null;
  }

  @Override
  public int compareTo(final UnivariateStatistics o) {
    // Returns 1 when the other object is null. Entries without a mean sort after ones with a mean,
    // and two entries without a mean compare as equal.
    if (o == null) {
      return 1;
    }
    final Double oMean = o.getMean();
    if (getMean() == null) {
      return oMean == null ? 0 : 1;
    }
    if (oMean != null) {
      return getMean().compareTo(oMean);
    }
    return -1;
  }

  @Override
  public String toString() {
    return "UnivariateStatistics{" +
      "count=" + count +
      ", min=" + getMinimum() +
      ", median=" + getMedian() +
      ", mean=" + getMean() +
      ", max=" + getMaximum() +
      '}';
  }
}
