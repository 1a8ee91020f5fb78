/*
 * Checks three histograms: a fixed-bin one that counts values outside its range apart, an
 * outlier-tolerant one that gives a far value a bin of its own, and its float-based counterpart
 * behind an adapter, plus how they treat the last bin and values on bin edges.
 */
package com.daltevex.util.math.histogram;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.daltevex.math.stat.Histogram;

import org.junit.jupiter.api.Test;

class HistogramTest {

    @Test
    void simpleHistogramCountsBinsAndKeepsOutliersApart() {
        final SimpleHistogram histogram = new SimpleHistogram(4, 0, 10);
        histogram.addValues(new double[] {-1, 0, 1, 2.5, 7, 10, 12, 13});
        // Four bins of width 2.5 over 0 to 10: 0 and 1 land in bin 0, 2.5 in bin 1, 7 in bin 2,
        // and 10, the top of the range, in bin 3; -1 is below and 12 and 13 are above.
        assertEquals(2, histogram.getCountAtBin(0));
        assertEquals(1, histogram.getCountAtBin(1));
        assertEquals(1, histogram.getCountAtBin(2));
        assertEquals(1, histogram.getCountAtBin(3));
        // Bin 2 starts at 2 times 2.5.
        assertEquals(5.0, histogram.getBinMinValue(2));
        assertEquals(1, histogram.getUnderflowBin());
        assertEquals(2, histogram.getOverflowBin());
    }

    @Test
    void outlierTolerantHistogramPutsAnOutlierInAFarBin() {
        final Histogram histogram = new GenedataHistogram(new double[] {1, 2, 2, 3, 3, 3, 3, 4, 100});
        final int outlier = histogram.getBin(100);
        assertEquals(histogram.getNumberOfBins() - 1, outlier);
        assertEquals(1, histogram.getCountAtBin(outlier));
        // The bin beside the outlier is empty, leaving a gap between 4 and 100.
        assertEquals(0, histogram.getCountAtBin(outlier - 1));
        assertEquals(4, histogram.getCountAtBin(histogram.getBin(3)));
        assertEquals(4, histogram.getMaxCount());
        assertEquals(100.0, histogram.getBinMaxValue(outlier));

        final Histogram adapted = new GenedataHistogramAdapter(
                new OutlierTolerantHistogram(new float[] {1, 2, 2, 3, 3, 3, 3, 4, 100}));
        // Wrapping the float-based histogram must keep the bin count that the double-based one
        // gets from the same values.
        assertEquals(histogram.getNumberOfBins(), adapted.getNumberOfBins());
        assertEquals(4, adapted.getCountAtBin(adapted.getBin(3)));
    }

    @Test
    void maxCountIncludesTheLastBin() {
        // The three 5s sit in the highest bin and must still give the maximum count of 3.
        assertEquals(3, new GenedataHistogram(new double[] {1, 5, 5, 5}, 0.0, 1.0).getMaxCount());
        assertEquals(3, new OutlierTolerantHistogram(new float[] {1, 5, 5, 5}, 0f, 1f).getMaxPopulation());
    }

    @Test
    void binIncludesItsUpperEdge() {
        final GenedataHistogram histogram = new GenedataHistogram(new double[] {1, 3, 5}, 0.0, 2.0);
        assertEquals(1, histogram.getCountAtBin(1));
        assertEquals(1, histogram.getBin(3));
        assertEquals(2, histogram.getBin(5));

        // The float-based histogram must place 1, 3 and 5 in the same bins as the double-based one
        // above.
        final OutlierTolerantHistogram tolerant = new OutlierTolerantHistogram(new float[] {1, 3, 5}, 0f, 2f);
        assertEquals(1, tolerant.getPopulationAt(1));
        assertEquals(1, tolerant.getBin(3));
        assertEquals(2, tolerant.getBin(5));
    }
}
