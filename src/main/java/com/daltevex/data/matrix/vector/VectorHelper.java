package com.daltevex.data.matrix.vector;

/**
 * Collection of static helper methods to compute properties of a vector.
 */
public class VectorHelper {

    /**
     * Returns the Eucledian norm of a vector.
     *
     * <blockquote><pre>
     * double result = Math.sqrt(dot(this, this));
     * </pre></blockquote>
     *
     *
     * @param vectorModel vector model
     * @return Eucledian norm of a vector
     */
    public static double getEuclideanNorm(VectorModel vectorModel) {

        // Unavailable rows are skipped as if zero, so 3, missing and 4 give norm 5. An empty
        // vector gives 0.
        double sum = 0;
        for (int i = 0; i < vectorModel.getRowCount(); i ++) {
            if (vectorModel.isAvailable(i)) {
                sum += vectorModel.getDouble(i) * vectorModel.getDouble(i);
            }
        }
        return Math.sqrt(sum);
    }

    /**
     * Returns the dot product of two vectors, skipping unavailable values.
     *
     * @param vectorModel1 first vector
     * @param vectorModel2 second vector
     * @return dot product
     */
    public static double getDotProduct(VectorModel vectorModel1, VectorModel vectorModel2) {

        double sum = 0;
        // Only the shared leading rows are multiplied, and a row counts only when both vectors
        // have it. Values 1, 2 and 3, 4 give 11.
        final int dim = Math.min(vectorModel1.getRowCount(), vectorModel2.getRowCount());
        for (int i = 0; i < dim; i ++) {
            if (vectorModel1.isAvailable(i) && vectorModel2.isAvailable(i)) {
                sum += vectorModel1.getDouble(i) * vectorModel2.getDouble(i);
            }
        }
        return sum;
    }

    /**
     * Returns the values of a vector as double array.
     *
     * @param vectorModel vector model
     * @return values of a vector as double array
     */
    public static double[] getDoubleArray(VectorModel vectorModel) {
        // Every row is read, available or not, and the array length equals the row count.
        double[] array = new double[vectorModel.getRowCount()];
        for (int i = 0; i < vectorModel.getRowCount(); i++) {
            array[i] = vectorModel.getDouble(i);
        }
        return array;
    }

    /**
     * Returns the smallest value of a vector.
     *
     * @param vectorModel vector model
     * @return smallest value
     */
    public static double getMimimum(VectorModel vectorModel) {
        // The starting value doubles as the no-value marker, so a vector with no available row
        // returns NaN.
        double result = Double.MAX_VALUE;
        for (int row = 0; row < vectorModel.getRowCount(); row++) {
            if (vectorModel.isAvailable(row)) {
                final double value = vectorModel.getDouble(row);
                if (result > value) {
                    result = value;
                }
            }
        }
        if (result == Double.MAX_VALUE) {
            return Double.NaN;
        } else {
            return result;
        }
    }

    /**
     * Returns the largest value of a vector.
     *
     * @param vectorModel vector model
     * @return largest value
     */
    public static double getMaximum(VectorModel vectorModel) {
        // The starting value doubles as the no-value marker, so a vector with no available row
        // returns NaN.
        double result = -Double.MAX_VALUE;
        for (int row = 0; row < vectorModel.getRowCount(); row++) {
            if (vectorModel.isAvailable(row)) {
                final double value = vectorModel.getDouble(row);
                if (result < value) {
                    result = value;
                }
            }
        }
        if (result == -Double.MAX_VALUE) {
            return Double.NaN;
        } else {
            return result;
        }
    }

    /**
     * Returns the sum of the values a vector.
     *
     * @param vectorModel vector model
     * @return sum
     */
    public static double getSum(VectorModel vectorModel) {
        // Only available rows are summed, so an empty or all-missing vector gives 0.
        double result = 0;
        for (int row = 0; row < vectorModel.getRowCount(); row++) {
            if (vectorModel.isAvailable(row)) {
                final double value = vectorModel.getDouble(row);
                result += value;
            }
        }
        return result;
    }

    /**
     * Returns the number of available values in a vector.
     *
     * @param vectorModel vector model
     * @return number of available values
     */
    public static int getAvailableCount(VectorModel vectorModel) {
        int count = 0;
        for (int row = 0; row < vectorModel.getRowCount(); row++) {
            if (vectorModel.isAvailable(row)) {
                count ++;
            }
        }
        return count;
    }

    /**
     * Returns the average of the values a vector.
     *
     * @param vectorModel vector model
     * @return average
     */
    public static double getAverage(VectorModel vectorModel) {
        double sum = 0;
        int count = 0;
        for (int row = 0; row < vectorModel.getRowCount(); row++) {
            if (vectorModel.isAvailable(row)) {
                final double value = vectorModel.getDouble(row);
                sum += value;
                count++;
            }
        }
        // With no available row this is 0/0, which returns NaN.
        return sum / count;
    }

    /**
     * Returns the standard deviation of the values a vector.
     *
     * @param vectorModel vector model
     * @return standard deviation
     */
    public static double getStdDev(VectorModel vectorModel) {
        double sumQuadrat = 0;
        double sum = 0;
        // Deviations are taken from the mean over the available values only, and they are squared
        // in the same pass.
        double average = getAverage(vectorModel);
        int count = 0;
        for (int row = 0; row < vectorModel.getRowCount(); row++) {
            if (vectorModel.isAvailable(row)) {
                final double value = vectorModel.getDouble(row) - average;
                sumQuadrat += value * value;
                sum += value;
                count ++;
            }
        }
        // The mean of the deviations is subtracted again as a correction; it is zero in exact
        // arithmetic. For values 2 and 4, the squares sum to 2 over a count of 2, giving sqrt(1 -
        // 0) = 1. The result is the population deviation.
        average = sum / count;
        return Math.sqrt(sumQuadrat / count - average * average);
    }

    /**
     * Returns the median of the values of a vector.
     *
     * @param vectorModel vector model
     * @return median
     */
    public static double getMedian(VectorModel vectorModel) {
        // Each call builds a full quartile summary over a new SortedVectorModel just to read the
        // median.
        final QuartilesVectorModel quartilesVectorModel = new QuartilesVectorModel(vectorModel);
        return quartilesVectorModel.getMedianValue();
    }
}
