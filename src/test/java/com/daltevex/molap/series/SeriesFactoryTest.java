package com.daltevex.molap.series;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class SeriesFactoryTest {

    @Test
    void integerSeriesSkipsMissingValuesInItsStatistics() {
        Series<Integer, Integer> series = SeriesFactory.create(new Integer[]{1, null, 3});
        assertEquals(2, series.count());
        assertEquals(4.0, series.sum());
        assertEquals(2.0, series.mean());
    }
}
