/*
 * Covers series from SeriesFactory: statistics that skip missing values, element-wise addition
 * when the lengths differ, and setting a value that was missing.
 */
package com.daltevex.molap.series;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class SeriesFactoryTest {

    @Test
    void integerSeriesSkipsMissingValuesInItsStatistics() {
        Series<Integer, Integer> series = SeriesFactory.create(new Integer[]{1, null, 3});
        // The null is missing, so the count is 2, the sum 1 + 3 = 4 and the mean 4 / 2 = 2.
        assertEquals(2, series.count());
        assertEquals(4.0, series.sum());
        assertEquals(2.0, series.mean());
    }

    @Test
    void addingAShorterSeriesKeepsTheValuesOfTheLongerOne() {
        Series<Integer, Double> doubles = SeriesFactory.create(new Double[]{1.0}).add(SeriesFactory.create(new Double[]{1.0, 2.0}));
        // Index 0 adds 1 + 1, while index 1 exists only in the longer series and keeps its 2.0.
        // Integer series add to Double values as well.
        assertEquals(2.0, doubles.get(0));
        assertEquals(2.0, doubles.get(1));
        Series<Integer, Double> integers = SeriesFactory.create(new Integer[]{1}).add(SeriesFactory.create(new Integer[]{1, 2}));
        assertEquals(2.0, integers.get(1));
    }

    @Test
    void settingAMissingValueMakesItPresent() {
        // The boolean array marks which values are present: index 1 starts missing, and set makes
        // it present.
        MutableSeries<Integer, Float> floats = SeriesFactory.createFloat(new float[]{1f, 0f}, new boolean[]{true, false});
        floats.set(1, 2f);
        assertEquals(2f, floats.get(1));
        MutableSeries<Integer, Double> doubles = SeriesFactory.createDouble(new double[]{1, 0}, new boolean[]{true, false});
        doubles.set(1, 2.0);
        assertEquals(2.0, doubles.get(1));
    }
}
