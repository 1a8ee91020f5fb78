/*
 * Runs an interpolator from 10 to 20 on a thread of its own and checks that the values its
 * listener receives never fall, stay in range and end exactly at 20.
 */
package com.daltevex.util.interpolation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

class SimpleInterpolatorModelTest {

    @Test
    void stepsFromTheFirstValueToTheLast() throws InterruptedException {
        // The listener adds from the interpolator's thread while the test reads afterwards, hence
        // the copy-on-write list.
        final List<Double> values = new CopyOnWriteArrayList<Double>();
        final SimpleInterpolatorModel model = new SimpleInterpolatorModel(10, 20, 60, 5,
                event -> values.add(event.getInterpolatorModel().getLinearValue()));
        // Waits at most 5000 ms.
        model.join(5000);

        assertTrue(values.size() > 1);
        for (int i = 1; i < values.size(); i++) {
            assertTrue(values.get(i) >= values.get(i - 1));
            assertTrue(values.get(i) >= 10 && values.get(i) <= 20);
        }
        assertEquals(20.0, values.get(values.size() - 1));
    }
}
