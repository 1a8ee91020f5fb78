/*
 * Checks that each factory singleton hands out its default and finds its shared entries by display
 * name, and that the Exp10 scale raises ten to a value. Every lookup is compared by identity, so a
 * factory must return the same static instance it holds.
 */
package com.daltevex.treemap;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

class FactoriesTest {

    @Test
    void eachFactoryGivesItsDefaultAndFindsEntriesByName() {
        assertSame(AlgorithmFactory.SQUARIFIEDPLUS, AlgorithmFactory.getInstance().getDefault());
        assertSame(AlgorithmFactory.CIRCULAR, AlgorithmFactory.getInstance().get("Circular"));
        assertSame(DepthFactory.INFINITE, DepthFactory.getInstance().getDefault());
        // Looking up an entry by its own toString finds that entry.
        assertSame(DepthFactory.TWO, DepthFactory.getInstance().get(DepthFactory.TWO.toString()));
        assertSame(NestingFactory.PROPORTIONAL, NestingFactory.getInstance().getDefault());
        assertSame(NestingFactory.FIXED, NestingFactory.getInstance().get("Fixed"));
        assertSame(OrderingFactory.SIZE, OrderingFactory.getInstance().getDefault());
        assertSame(OrderingFactory.COLOR, OrderingFactory.getInstance().get("By color"));
        assertSame(AggregationFactory.SUM_AGGREGATION, AggregationFactory.getInstance().getDefault());
        assertSame(AggregationFactory.STDDEV_AGGREGATION, AggregationFactory.getInstance().get("StdDev"));
        assertSame(ScaleFactory.ORIGINAL, ScaleFactory.getInstance().getDefault());
        assertSame(ScaleFactory.LOG1P, ScaleFactory.getInstance().get("Ln(1+x)"));
        assertSame(LabelingFactory.SURROUND, LabelingFactory.getInstance().getDefault());
        assertSame(LabelingFactory.COLORED_SURROUND, LabelingFactory.getInstance().get("Surround (Colored)"));
        assertSame(RenderingFactory.CUSHION, RenderingFactory.getInstance().getDefault());
        assertSame(RenderingFactory.FLAT, RenderingFactory.getInstance().get("Flat"));
        // An unknown name yields the factory's default rather than null.
        assertSame(RenderingFactory.CUSHION, RenderingFactory.getInstance().get("no such rendering"));
    }

    @Test
    void exp10RaisesTenToTheValue() {
        Scale exp10 = ScaleFactory.getInstance().get("Exp10");
        // 10^2 = 100; the last two arguments are held at 0 and 1 here.
        assertEquals(100, exp10.transform(2, 0, 1), 1e-9);
        // 10^-2 = 0.01, checked with a tighter tolerance to suit the smaller value.
        assertEquals(0.01, exp10.transform(-2, 0, 1), 1e-12);
    }
}
