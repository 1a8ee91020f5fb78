package com.daltevex.data.matrix.vector;

/**
 * Vector model that computes the quartiles for a vector model.
 */
public class QuartilesVectorModel extends AbstractVectorModel {

    private VectorModel sortedVectorModel;

    private double meanValue;
    private double medianValue;
    private double lowerQuartile;
    private double upperQuartile;
    private double standardDeviation;
    private double maxValue;
    private double minValue;
    private double lowValue;
    private double highValue;

    /**
     * Creates the quartiles for a vector model.
     *
     * @param sortedVectorModel sorted vector model
     */
    public QuartilesVectorModel(SortedVectorModel sortedVectorModel) {
        // The order matters: computeHighLow reads the quartiles and the min/max, and
        // computeStandardDeviation reads the mean.
        this.sortedVectorModel = sortedVectorModel;
        computeQuartiles(sortedVectorModel);
        computeMeanMinMax(sortedVectorModel);
        computeStandardDeviation(sortedVectorModel);
        // The whiskers reach two interquartile ranges beyond the quartiles and are clipped to the
        // actual minimum and maximum.
        computeHighLow(2);
    }

    /**
     * Creates the quartiles for a vector model.
     *
     * @param vectorModel vector model, sorted before computing
     */
    public QuartilesVectorModel(VectorModel vectorModel) {
        // The vector is wrapped in a SortedVectorModel because the median and quartile code picks
        // values by position and assumes ascending order.
        this(new SortedVectorModel(vectorModel));
    }

    /**
     * {@inheritDoc}
     */
    public double getDouble(int index) {
        return sortedVectorModel.getDouble(index);
    }

    /**
     * {@inheritDoc}
     */
    public Object getName() {
        return sortedVectorModel.getName();
    }

    /**
     * {@inheritDoc}
     */
    public int getRowCount() {
        return sortedVectorModel.getRowCount();
    }

    /** Compute upper and lower quartile and median */
    private void computeQuartiles(VectorModel vectorModel) {
        // All statistics read every row by position, and isAvailable is not consulted.
        medianValue = findMedian(vectorModel, 0, vectorModel.getRowCount() - 1);

        // With an odd count the median row belongs to both halves. With 5 rows, the lower half is
        // rows 0..2 and the upper half is rows 2..4. With 4 rows, the halves are 0..1 and 2..3.
        if (isEven(vectorModel.getRowCount()))
            lowerQuartile = findMedian(vectorModel, 0, vectorModel.getRowCount() / 2 - 1);
        else
            lowerQuartile = findMedian(vectorModel, 0, vectorModel.getRowCount() / 2);

        upperQuartile = findMedian(vectorModel, vectorModel.getRowCount() / 2, vectorModel.getRowCount() - 1);
    }

    /** Find median in range */
    private double findMedian(VectorModel vectorModel, int from, int to) {
        int length = to - from + 1;
        // An empty range returns 0, so an empty vector reports a median and quartiles of 0.
        if (length <= 0) return 0;
        // An even length averages the two middle values: rows holding 1, 2, 3 and 4 give (3 + 2) /
        // 2 = 2.5.
        if (isEven(length))
            return (vectorModel.getDouble(from + length / 2) + vectorModel.getDouble(from + (length / 2 - 1))) / 2;
        else
            return vectorModel.getDouble(from + length / 2);
    }

    /** Even numbers are ... even */
    private boolean isEven(int number) {
        return (number % 2 == 0);
    }

    /** Compute minimum and maximum box plot values */
    private void computeHighLow(double range_factor) {
        // With quartiles 2 and 4 and factor 2, high is 4 + 2 * 2 = 8 and low is 2 - 4 = -2, each
        // then clipped to max and min.
        highValue = upperQuartile + (range_factor * (upperQuartile - lowerQuartile));
        if (highValue > maxValue) highValue = maxValue;
        lowValue = lowerQuartile - (range_factor * (upperQuartile - lowerQuartile));
        if (lowValue < minValue) lowValue = minValue;
    }

    /** Compute mean, minimum and maximum values */
    private void computeMeanMinMax(VectorModel vectorModel) {
        double sum = 0;
        // Starting at the opposite extremes lets the first row replace both. An empty vector
        // leaves max at -MAX_VALUE and min at MAX_VALUE, and the mean becomes 0/0 = NaN.
        maxValue = -Double.MAX_VALUE;
        minValue = Double.MAX_VALUE;
        for (int i = 0; i < vectorModel.getRowCount(); i++) {
            sum = sum + vectorModel.getDouble(i);
            if (vectorModel.getDouble(i) > maxValue) maxValue = vectorModel.getDouble(i);
            if (vectorModel.getDouble(i) < minValue) minValue = vectorModel.getDouble(i);
        }
        meanValue = sum / (double)vectorModel.getRowCount();
    }

    /** Compute standard deviation */
    private void computeStandardDeviation(VectorModel vectorModel) {
        double sum = 0;
        for (int i = 0; i < vectorModel.getRowCount(); i++) {
            sum = sum + ((vectorModel.getDouble(i) - meanValue) * (vectorModel.getDouble(i) - meanValue));
        }
        // This is the population deviation, dividing by n. Values 2 and 4 give mean 3 and
        // deviation 1.
        standardDeviation = Math.sqrt(sum / (double)vectorModel.getRowCount());
    }

    /**
     * Returns the mean.
     * @return mean
     */
    public double getMeanValue() {
        return meanValue;
    }

    /**
     * Returns the median.
     * @return median
     */
    public double getMedianValue() {
        return medianValue;
    }

    /**
     * Returns the lower quartile.
     * @return lower quartile
     */
    public double getLowerQuartile() {
        return lowerQuartile;
    }

    /**
     * Returns the upper quartile.
     * @return upper quartile
     */
    public double getUpperQuartile() {
        return upperQuartile;
    }

    /**
     * Returns the standard deviation.
     * @return standard deviation.
     */
    public double getStandardDeviation() {
        return standardDeviation;
    }

    /**
     * Returns the maximum.
     * @return maximum
     */
    public double getMaxValue() {
        return maxValue;
    }

    /**
     * Returns the minimum.
     * @return minimum.
     */
    public double getMinValue() {
        return minValue;
    }

    /**
     * Returns the lowest meaningful value.
     * @return lowest meaningful value.
     */    
    public double getLowValue() {
        return lowValue;
    }

    /**
     * Returns the highest meaningful value.
     * @return highest meaningful value.
     */
    public double getHighValue() {
        return highValue;
    }
}
